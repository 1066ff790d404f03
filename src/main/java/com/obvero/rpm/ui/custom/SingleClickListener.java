/*
 * Debounces view clicks by time, forwarding only well-spaced clicks to the subclass's
 * performClick.
 */
package com.obvero.rpm.ui.custom;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes a click on to performClick only when at least the given interval
 * (in milliseconds) has passed since the last accepted click, so a double tap acts once.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private static final long DEFAULT_INTERVAL = 1000;

    private final long interval;
    /**
     * Zero means no click has been accepted yet, so the first click always passes.
     */
    private long lastClickTime = 0;

    public SingleClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public SingleClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        // With an interval of 1000, take clicks at 5000, 5600 and 6000 ms. The click at 5600 is
        // dropped. The click at 6000 passes, because 1000 is not below 1000. A dropped click does
        // not move lastClickTime.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        performClick(v);
    }

    public abstract void performClick(View v);
}
