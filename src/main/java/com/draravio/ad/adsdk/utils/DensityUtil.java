/*
 * Reads the screen's pixel width and height from the context's display metrics, which follow the
 * current orientation.
 */
package com.draravio.ad.adsdk.utils;

import android.content.Context;

public class DensityUtil {
    /** 屏幕宽度(px) */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度(px) */
    public static int getHeiht(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
