package com.bradatia.gita365.common;

import android.os.SystemClock;

/**
 * Lets one click through per time window, so a double tap does not open a screen twice.
 */
public class ClickManager {

    private static final ClickManager INSTANCE = new ClickManager();
    private long lastClickTime = Long.MIN_VALUE / 2;

    public static ClickManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when at least ms milliseconds have passed since the last click that was let through;
     * the first click always passes, and so does one on a clock that has restarted.
     */
    public synchronized boolean isClickable(long ms) {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastClickTime && now - lastClickTime < ms) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
