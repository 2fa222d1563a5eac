/*
 * Scroller that ignores the duration each caller passes and always scrolls for mDuration
 * milliseconds, 1000 unless setmDuration changed it.
 */
package com.draravio.ad.adsdk.ui;

import android.content.Context;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller，用来设置 ViewPager 翻页的速度
 */
public class FixedSpeedScroller extends Scroller {
    private int mDuration = 1000;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
