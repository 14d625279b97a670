/*
 * All state lives in the handler. START fixes the end time from millisLeft, and each TICK works
 * out what is left from the clock and schedules the next TICK. Other message codes are ignored.
 */
package com.zalrador.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown shown in a TextView as mm:ss:SS (SS = hundredths), ticking every 100 ms. Message 0
 * starts it; when it reaches zero, onComplete runs once. removeCallbacksAndMessages(null) stops it.
 */
public class MHandler_Task extends Handler {

    private static final int START = 0;
    private static final int TICK = 1;

    public interface OnComplete {
        void onComplete();
    }

    private long millisLeft;
    private long endTime;
    private TextView textView;
    private OnComplete onComplete;

    public MHandler_Task(long millisLeft, TextView textView, OnComplete onComplete) {
        super(Looper.getMainLooper());
        this.millisLeft = millisLeft;
        this.textView = textView;
        this.onComplete = onComplete;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == START) {
            // Measuring against a fixed end time keeps the display correct even when ticks arrive
            // late.
            endTime = SystemClock.uptimeMillis() + millisLeft;
        } else if (msg.what != TICK) {
            return;
        }
        long left = Math.max(0, endTime - SystemClock.uptimeMillis());
        // With 125430 ms left this shows 02:05:43: 2 minutes, 5 seconds and 43 hundredths.
        textView.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", left / 60000, left / 1000 % 60, left / 10 % 100));
        if (left > 0) {
            // The last delay shrinks to what remains, so with 40 ms left the final tick lands
            // exactly on zero.
            sendEmptyMessageDelayed(TICK, Math.min(100, left));
        } else {
            onComplete.onComplete();
        }
    }
}
