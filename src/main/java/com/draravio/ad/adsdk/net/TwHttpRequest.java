/*
 * Holds the parts of one HTTP request: URL, tag, parameter and header maps, the prebuilt query
 * string and the method. Constructors differ in which fields they fill, either from separate
 * values or from a ParamsBean, and build wraps the request in a RequestCall using whatever method
 * setMethod stored.
 */
package com.draravio.ad.adsdk.net;

import com.draravio.ad.adsdk.net.exception.Exceptions;
import com.draravio.ad.adsdk.net.net.HttpUtility;

import java.util.Map;

public class TwHttpRequest {
    protected String url;
    protected Object tag;
    protected String invokeMethod;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    /**
     * Already encoded query string; RequestCall appends it to url as it is.
     */
    protected String mParameters;
    protected ParamsBean paramsBean;
    protected HttpUtility.HttpMethod method;
    protected boolean isShowProDia = false;

    protected TwHttpRequest(String url, Object tag, String invokeMethod, Map<String, String> params, String strParam, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.invokeMethod = invokeMethod;
        this.params = params;
        this.headers = headers;
        this.mParameters = strParam;

        // The check runs after all fields are assigned, so any effect of
        // Exceptions.illegalArgument follows the assignments.
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    protected TwHttpRequest(ParamsBean beanBuilder) {
        this.paramsBean = beanBuilder;
        this.url = beanBuilder.getUrl();
        this.tag = beanBuilder.getTag();
        this.params = beanBuilder.getParams();
        this.headers = beanBuilder.getHeaders();
        this.mParameters = beanBuilder.getmParameters();
        if (beanBuilder.getUrl() == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    public TwHttpRequest(String url, Object tag, Map<String, String> params, String strParam, Map<String, String> headers, boolean isShowProDia) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters = strParam;
        this.isShowProDia = isShowProDia;
        if (url == null) {//url不能为空
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    /**
     * This constructor leaves mParameters and invokeMethod unset.
     */
    protected TwHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    public TwHttpRequest setMethod(HttpUtility.HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * method is null unless setMethod was called first; subclasses such as GetRequest override
     * this to fix the method.
     */
    public RequestCall build() {
        return new RequestCall(this, this.method);
    }
}
