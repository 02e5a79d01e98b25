/*
 * Lets the user choose between a test mode and a practise mode for the content named by the
 * launching intent, then opens the matching screen. Tapping a card stores the choice in
 * selectionCard, gives that card a blue border and turns the other grey, and makes the bottom
 * layout visible. The start button then reads selectionCard to pick the next activity and passes
 * along every extra this screen received.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;
import com.bridatix.MPSC.Library.utils.Constants;

public class TestAndPractiseSelectionActivity extends BaseActivity implements BaseInterface {

    private TextView tvActionBarTitle;
    private MaterialButton btStart;
    private RelativeLayout rlTestLayout, rlPractiseLayout;
    private RelativeLayout rlBottomLayout;
    private LinearLayout rlContentContainer;

    /**
     * Holds the last tapped card: 1 for test, 2 for practise, -1 before any tap. Only the start
     * button reads it, and any value other than 1, including -1, leads to PractiseActivity.
     */
    private int selectionCard = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_and_practise_selection_activity_container);
        // initUI has to run first because initListeners and initData both use the views it looks
        // up.
        initUI();
        initListeners();
        initData();
    }

    @Override
    public void initUI() {
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        rlPractiseLayout = findViewById(R.id.rlPractiseLayout);
        rlTestLayout = findViewById(R.id.rlTestLayout);
        rlBottomLayout = findViewById(R.id.rlBottomLayout);
        btStart = findViewById(R.id.btStart);
    }

    @Override
    public void initData() {
        // The toolbar title comes from EXTRA_CONTENT_NAME of the launching intent. Both cards then
        // start grey, so neither looks chosen while selectionCard is still -1.
        setupToolBar(getIntent().getStringExtra(Constants.EXTRA_CONTENT_NAME));
        rlTestLayout.setBackgroundResource(R.drawable.generic_boarder_grey);
        rlPractiseLayout.setBackgroundResource(R.drawable.generic_boarder_grey);

        //analytics screen
        MpscLibraryApplication.getInstance().trackActivity(TestAndPractiseSelectionActivity.class.getSimpleName());
    }


    @Override
    public void initListeners() {
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionCard == 1) {
                    Intent i = new Intent(TestAndPractiseSelectionActivity.this, TestInstructionActivity.class);
                    // Copies all extras of the incoming intent, so the next screen gets the same
                    // EXTRA_CONTENT_NAME and any other values that reached this screen. The
                    // following finish() takes this chooser off the back stack, so Back from the
                    // next screen does not return here.
                    i.putExtras(getIntent());
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(TestAndPractiseSelectionActivity.this, PractiseActivity.class);
                    i.putExtras(getIntent());
                    startActivity(i);
                    finish();
                }
            }
        });
        rlTestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks test as chosen by giving it the blue border and resetting practise to
                // grey, so only one card ever looks selected.
                rlTestLayout.setBackgroundResource(R.drawable.generic_boarder_blue);
                rlPractiseLayout.setBackgroundResource(R.drawable.generic_boarder_grey);
                selectionCard = 1;

                rlBottomLayout.setVisibility(View.VISIBLE);

            }
        });
        rlPractiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the test card's handler: records practise, shows the bottom layout and
                // swaps the border colours.
                selectionCard = 2;
                rlBottomLayout.setVisibility(View.VISIBLE);
                rlTestLayout.setBackgroundResource(R.drawable.generic_boarder_grey);
                rlPractiseLayout.setBackgroundResource(R.drawable.generic_boarder_blue);
            }
        });
    }


}
