/*
 * Abstract callback that delivers a Shujia result or a failure, each tagged with one of the
 * integer source codes declared here.
 */
package com.draravio.ad.adsdk.listener;

import com.draravio.ad.adsdk.bean.Shujia;

public abstract class OnShujiaLisener {
    public static final int IMG_FROM_NETWORK=1;
    public static final int IMG_FROM_CACHE=2;
    public static final int NO_IMG_FROM_CACHE = 3;    //没有借口返回的数据
    public static final int NO_IMG_FROM_IMAGELOADER_DOWNLOAD = 4;// 下载失败imageLoader.download
    public abstract void onShujiaSuccess(Shujia obj, int type);
    public abstract void onShujiaFail(int type);
}
