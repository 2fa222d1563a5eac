/*
 * Supplies a time stamp as whole seconds in a string; integer division truncates, so 93,500 ms
 * gives "93".
 */
package com.draravio.ad.adsdk.utils;

import android.os.SystemClock;

public class DateUtils {
    /**
     * 当前时间，单位秒（开机以来的时钟，不受改系统时间影响）
     */
    public static String getTime() {
        return String.valueOf(SystemClock.elapsedRealtime() / 1000);
    }
}
