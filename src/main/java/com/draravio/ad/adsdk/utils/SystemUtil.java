/*
 * Returns the device's Android release string and model name straight from Build, with no caching.
 */
package com.draravio.ad.adsdk.utils;

import android.os.Build;

public class SystemUtil {
    /** 系统版本号，如 6.0.1 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 设备型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
