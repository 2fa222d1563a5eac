/*
 * Abstract fluent builder for HTTP requests. Each configuring method returns a builder, so calls
 * can chain, and build() turns what was gathered into a RequestCall. The gathered state is the
 * URL, tag, invoke method, params, headers and progress-dialog settings. Subclasses keep that
 * state in the protected fields and decide how each call fills them.
 */
package com.draravio.ad.adsdk.net;

import android.app.Activity;

import java.util.Map;

/**
 * 请求构建基类
 */
public abstract class TwHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected String invokeMethod;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected Activity mActivity;
    protected boolean isShowprogressDia;
    protected String diaMsg;

    public abstract TwHttpRequestBuilder url(String url);

    public abstract TwHttpRequestBuilder tag(Object tag);

    public abstract TwHttpRequestBuilder invokeMethod(String invokeMethod);

    public abstract TwHttpRequestBuilder params(Map<String, String> params);

    public abstract TwHttpRequestBuilder addDo(String strDo);

    public abstract TwHttpRequestBuilder addParams(String key, String val);

    public abstract TwHttpRequestBuilder headers(Map<String, String> headers);

    public abstract TwHttpRequestBuilder addHeader(String key, String val);

    public abstract RequestCall build();

    public abstract TwHttpRequestBuilder isShowprogressDia(boolean showprogressDia, Activity activity);

    public abstract TwHttpRequestBuilder isShowprogressDia(boolean showprogressDia, Activity activity, String dialogMsg);
}
