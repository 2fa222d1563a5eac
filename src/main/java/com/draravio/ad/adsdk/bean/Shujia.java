/*
 * Holds one ad's title, jump URL, image name, decoded bitmap, description and meta for the host,
 * all set once in the constructor and only read afterwards.
 */
package com.draravio.ad.adsdk.bean;

import android.graphics.Bitmap;

/**
 * 竖夹广告交给宿主的数据
 */
public class Shujia {
    private String title;
    private String jumpUrl;
    private String imgName;
    private Bitmap bitmap;
    private String description;
    private String meta;

    /**
     * Arguments are stored as given and none is checked, so any getter may return null.
     */
    public Shujia(String title, String jumpUrl, String imgName, Bitmap bitmap, String description, String meta) {
        this.title = title;
        this.jumpUrl = jumpUrl;
        this.imgName = imgName;
        this.bitmap = bitmap;
        this.description = description;
        this.meta = meta;
    }

    public String getTitle() {
        return title;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getImgName() {
        return imgName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getDescription() {
        return description;
    }

    public String getMeta() {
        return meta;
    }
}
