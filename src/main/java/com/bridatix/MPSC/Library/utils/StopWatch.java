package com.bridatix.MPSC.Library.utils;

import android.os.SystemClock;

/**
 * Measures the time spent on a screen, from start() to stop().
 */
public class StopWatch {

    private long startTime = 0;
    private long stopTime = 0;
    private boolean started = false;
    private boolean running = false;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        started = true;
        running = true;
    }

    public void stop() {
        if (running) {
            stopTime = SystemClock.elapsedRealtime();
            running = false;
        }
    }

    /**
     * Whole seconds between start and stop, or up to now while still running. 0 before start.
     */
    public long getElapsedTimeSecs() {
        if (!started) {
            return 0;
        }
        long end = running ? SystemClock.elapsedRealtime() : stopTime;
        return (end - startTime) / 1000;
    }
}
