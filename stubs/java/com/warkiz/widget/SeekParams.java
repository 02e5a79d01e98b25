package com.warkiz.widget;

/**
 * Stand-in for SeekParams of the com.warkiz.widget library (not served): what IndicatorSeekBar
 * reports to onSeeking. The app reads only progress.
 */
public class SeekParams {

    /**
     * The value the bar was moved to, within its minimum and maximum.
     */
    public int progress;

    public SeekParams(int progress) {
        this.progress = progress;
    }
}
