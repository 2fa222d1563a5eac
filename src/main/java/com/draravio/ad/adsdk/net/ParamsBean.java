/*
 * Read-only holder for a request's URL, tag, query params, headers and raw parameter string; with
 * no setters or constructor here, the fields stay null unless filled reflectively.
 */
package com.draravio.ad.adsdk.net;

import java.util.Map;

/**
 * 请求参数载体
 */
public class ParamsBean {
    private String url;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    private String mParameters;

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getmParameters() {
        return mParameters;
    }
}
