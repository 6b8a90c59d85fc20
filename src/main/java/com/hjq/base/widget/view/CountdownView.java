/*
 * A text view that counts down once per second from 60 and then puts back the text it had when
 * start was called. It stays disabled until then.
 */
package com.hjq.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that counts the seconds down after start, disabled until it is back to its own text.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    public static final int TOTAL_SECONDS = 60;

    private CharSequence text;
    private int seconds;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        text = getText();
        setEnabled(false);
        seconds = TOTAL_SECONDS;
        post(this);
    }

    @Override
    public void run() {
        if (seconds == 0) {
            setText(text);
            setEnabled(true);
            return;
        }
        // Shows the value and then decrements it: 60 s comes first and 1 s last, and the next run
        // finds 0 and restores the text.
        setText(seconds-- + " s");
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
