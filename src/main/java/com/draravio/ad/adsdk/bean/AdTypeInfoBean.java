/*
 * Carries one ad slot's position id, fixed at construction and read back through getPosid.
 */
package com.draravio.ad.adsdk.bean;

import java.io.Serializable;

/**
 * 广告位信息
 */
public class AdTypeInfoBean implements Serializable {
    private String posid;

    public AdTypeInfoBean(String posid) {
        this.posid = posid;
    }

    public String getPosid() {
        return posid;
    }
}
