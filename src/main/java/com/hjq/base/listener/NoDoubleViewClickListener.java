package com.hjq.base.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a second click coming within a second of the last one it passed.
 */
public abstract class NoDoubleViewClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY = 1000;

    private long lastClickTime = -MIN_CLICK_DELAY;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onNoDoubleClick(view);
        }
    }

    public abstract void onNoDoubleClick(View view);
}
