package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * Stand-in for IndicatorSeekBar of the com.warkiz.widget library, which no registry here serves.
 * It is a small working seek bar for the font-size pickers, with only the members the app calls:
 * setMin, setMax and setProgress bound its value, and each move the user makes reports the new
 * value to the listener's onSeeking, between onStartTrackingTouch and onStopTrackingTouch.
 * Values set from code are not reported. It wraps a plain SeekBar, whose range is shifted by the
 * minimum, and reads no attributes of its own from a layout.
 */
public class IndicatorSeekBar extends FrameLayout {

    private final SeekBar mSeekBar;
    private int mMin = 0;
    private int mMax = 100;
    private int mProgress = 0;
    private OnSeekChangeListener mListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSeekBar = new SeekBar(context);
        addView(mSeekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        refresh();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                mProgress = mMin + progress;
                if (mListener != null) {
                    mListener.onSeeking(new SeekParams(mProgress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    /**
     * A minimum above the maximum raises the maximum to it.
     */
    public void setMin(float min) {
        mMin = Math.round(min);
        if (mMax < mMin) {
            mMax = mMin;
        }
        refresh();
    }

    /**
     * A maximum below the minimum lowers the minimum to it.
     */
    public void setMax(float max) {
        mMax = Math.round(max);
        if (mMin > mMax) {
            mMin = mMax;
        }
        refresh();
    }

    /**
     * The value is kept within the current minimum and maximum.
     */
    public void setProgress(float progress) {
        mProgress = Math.round(progress);
        refresh();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    // Clamps the value into [min, max] and shows it on the wrapped bar, which counts from 0.
    private void refresh() {
        mProgress = Math.max(mMin, Math.min(mMax, mProgress));
        mSeekBar.setMax(mMax - mMin);
        mSeekBar.setProgress(mProgress - mMin);
    }
}
