/*
 * Runs the countdown on a main-looper Handler: countDown resets the count and schedules tick, and
 * each tick lowers the count, redraws the label and schedules the next second until zero, when the
 * listener fires on the main thread. stopDownTimer cancels pending ticks without resetting the
 * count.
 */
package com.landatec.ads.view.skipview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跳过按钮：倒计时 5 秒，每秒刷新一次文字，到 0 时回调 onReciprocalFinish
 */
public class SkipButton extends TextView {
    private static final int SECONDS = 5;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnReciprocalListener reciprocalListener;
    private int remaining = SECONDS;
    private long startTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            showRemaining();
            // Started at time T, ticks fire at T+1000 (4 left), T+2000, T+3000, T+4000 and T+5000
            // (0 left); (SECONDS - remaining + 1) * 1000 is the offset of the next whole second.
            if (remaining > 0) {
                // 按开始时间对齐，不累积延迟
                handler.postAtTime(this, startTime + (SECONDS - remaining + 1) * 1000L);
            } else if (reciprocalListener != null) {
                reciprocalListener.onReciprocalFinish();
            }
        }
    };

    public SkipButton(Context context) {
        super(context);
        // Shows the full count before countDown is first called.
        showRemaining();
    }

    public SkipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        showRemaining();
    }

    public SkipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showRemaining();
    }

    private void showRemaining() {
        setText("跳过 " + remaining);
    }

    public void setOnReciprocalListener(OnReciprocalListener reciprocalListener) {
        this.reciprocalListener = reciprocalListener;
    }

    /**
     * 从头开始倒计时
     */
    public void countDown() {
        // Dropping any pending tick first keeps a restart from running two chains at once.
        handler.removeCallbacks(tick);
        remaining = SECONDS;
        showRemaining();
        // uptimeMillis is the clock postAtTime uses, so startTime must come from it.
        startTime = SystemClock.uptimeMillis();
        handler.postAtTime(tick, startTime + 1000);
    }

    public void stopDownTimer() {
        handler.removeCallbacks(tick);
    }
}
