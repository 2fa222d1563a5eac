/*
 * Abstract callback invoked when a countdown ends, passing a code and a time.
 */
package com.draravio.ad.adsdk.listener;

public abstract class OnTimeCountlisener {
    public abstract void onTimesUp(int code, int time);
}
