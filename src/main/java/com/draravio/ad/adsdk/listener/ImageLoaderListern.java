/*
 * Callback pair reporting whether an image load succeeded or failed.
 */
package com.draravio.ad.adsdk.listener;

/**
 *  IMAGELOADER 下载结果监听，成功还是失败
 */
public interface ImageLoaderListern {
    public void onResourceReady();
    public void onException();
}
