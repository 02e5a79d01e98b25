package com.warkiz.widget;

/**
 * Stand-in for the listener of the com.warkiz.widget IndicatorSeekBar (not served): the calls the
 * app implements.
 */
public interface OnSeekChangeListener {

    /**
     * A move by the user; seekParams.progress holds the new value.
     */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
