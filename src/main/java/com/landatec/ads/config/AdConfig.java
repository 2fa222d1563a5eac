/*
 * Holds a single process-wide, mutable request-count limit read as a static field.
 */
package com.landatec.ads.config;

public class AdConfig {
    //最多请求次数（含第一次）
    public static int maxRetryCount = 3;
}
