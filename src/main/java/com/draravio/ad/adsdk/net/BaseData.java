/*
 * Answer models such as CommomResponse extend this for the shared code and msg fields.
 */
package com.draravio.ad.adsdk.net;

/**
 * 接口返回的公共字段，code 为 0 表示成功
 */
public class BaseData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
