package com.draravio.ad.adsdk.utils;

public class DateUtils {
    /**
     * 当前时间，单位秒
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
