/*
 * Shows the ask_otp_bottom_sheet_fragment layout as a bottom sheet that opens expanded, cannot be
 * swiped away and collapses to a 56 dp strip. setupDialog inflates the content, sets it on the
 * dialog and configures the sheet's BottomSheetBehavior. The registered callback then sets the
 * window dim to 0 when collapsed and to 0.5 while dragging, expanded or half-expanded.
 */
package com.bridatix.MPSC.Library.fragment;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.bridatix.MPSC.Library.R;

public class AskOtpBottomSheetFragment extends BottomSheetDialogFragment {


  private Dialog mDialog;
  private BottomSheetBehavior mBottomSheetBehavior;

  /**
   * Handle callbacks from bottom sheet like state change
   */
  private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new
      BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
          if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            mDialog.getWindow().setDimAmount(0);
          }
          // Settling and hidden leave the dim as it was; the user cannot drag the sheet hidden
          // while setHideable(false) holds.
          if (newState == BottomSheetBehavior.STATE_DRAGGING
              || newState == BottomSheetBehavior.STATE_EXPANDED
              || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            mDialog.getWindow().setDimAmount((float) 0.5);
          }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
          //Do nothing here
        }
      };

  @Override
  public void setupDialog(Dialog dialog, int style) {
    mDialog = dialog;
    super.setupDialog(mDialog, style);
    View contentView =
        View.inflate(getContext(), R.layout.ask_otp_bottom_sheet_fragment, null);
    mDialog.setContentView(contentView);
     // Starts dimmed, as it opens expanded: the expanded state set below, before the sheet is
     // laid out, reaches no callback. The callback changes the dim when the user drags it.
     mDialog.getWindow().setDimAmount(0.5f);
    // The inflated view's parent is the sheet container that carries the behavior, which is why
    // from() is called on the parent and not on contentView.
    mBottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
    if (mBottomSheetBehavior != null) {
      mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
      mBottomSheetBehavior.setHideable(false);
      mBottomSheetBehavior.setPeekHeight(get56DpHt());
      mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      contentView.requestLayout();
    }
  }

  private int get56DpHt() {
    // Converts 56 dp to pixels: at density 2.0 this is 112 px and at 2.625 it is 147 px, with
    // Math.round handling any fractional result.
    float px =
        56 * getResources()
            .getDisplayMetrics()
            .density;
    return Math.round(px);
  }

}
