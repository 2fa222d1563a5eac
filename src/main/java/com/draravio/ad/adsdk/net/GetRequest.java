/*
 * GET request holder whose build always wraps itself in a RequestCall with the GET method,
 * regardless of any method set earlier through setMethod.
 */
package com.draravio.ad.adsdk.net;

import com.draravio.ad.adsdk.net.net.HttpUtility;

import java.util.Map;

public class GetRequest extends TwHttpRequest {

    public GetRequest(String url, Object tag, String invokeMethod, Map<String, String> params, String strParam, Map<String, String> headers) {
        super(url, tag, invokeMethod, params, strParam, headers);
    }

    @Override
    public RequestCall build() {
        return new RequestCall(this, HttpUtility.HttpMethod.GET);
    }
}
