/*
 * Builds a GET request fluently: setters record url, tag, invoke method, headers and query
 * parameters, and the first parameter added also seeds a set of common signed fields from
 * RsConfig. build joins the parameters into a query string and hands it, with the other values, to
 * a GetRequest, whose own build produces the RequestCall that runs the request. Each setter
 * returns the same builder, so calls chain; params and headers replace any map set earlier, while
 * the add methods write into the current one.
 */
package com.draravio.ad.adsdk.net;

import android.app.Activity;
import android.net.Uri;

import com.draravio.ad.adsdk.RsConfig;
import com.draravio.ad.adsdk.net.net.HttpUtility;
import com.draravio.ad.adsdk.utils.MD5;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetBuilder extends TwHttpRequestBuilder {

    public GetBuilder(String url) {
        this.url = url;
    }

    @Override
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public TwHttpRequestBuilder invokeMethod(String invokeMethod) {
        this.invokeMethod = invokeMethod;
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Replaces the map outright, so the common fields from initParams are absent unless the
        // caller supplies them.
        this.params = params;
        return this;
    }

    @Override
    public TwHttpRequestBuilder addDo(String strDo) {
        // The first add call seeds the map with the common fields; a map set earlier through
        // params is used as it is.
        if (this.params == null) {
            initParams();
        }
        params.put("do", strDo);
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        this.params.put(key, val);
        return this;
    }

    private void initParams() {
        // Seconds since the epoch, truncated to int; the same value goes into both the token input
        // and the timestamp field, so the two always agree.
        int unix = (int) (System.currentTimeMillis() / 1000);
        String tokenInput = RsConfig.getInstance().mDevid + "#" + RsConfig.getInstance().mKey + "#" + unix;
        String token = MD5.getMD5(tokenInput);

        // IdentityHashMap compares keys by reference, so a later put with an equal but distinct
        // key string adds another entry, which then appears twice in the query string.
        params = new IdentityHashMap<>();

        //公共参数
        params.put("user_id", "" + RsConfig.getInstance().mDevid);//用户id
        params.put("app_id", "" + RsConfig.getInstance().mAppid);//产品id
        params.put("timestamp", "" + unix);//unix时间戳
        params.put("device_id", (RsConfig.getInstance().device_id));//设备id
        params.put("token", token);//token 字段 生成规则MD5(mDevid#key#unix时间戳)
        params.put("platform", "2");//2=android
        params.put("unistr", RsConfig.getInstance().uniStr);
        params.put("device_model", RsConfig.getInstance().getPhoneModel());//设备型号如pixel xl
        params.put("os", "Android_" + RsConfig.getInstance().getAndroidVersion());//安卓系统版本如：6.0.1
    }

    @Override
    public GetBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public  GetBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // With no parameters the query string stays empty, so the request URL is the bare base
        // URL.
        String strParam = "";
        if (params != null) {
            strParam = appendParams(params);
        }
        return new GetRequest(url, tag, invokeMethod, params, strParam, headers).setMethod(HttpUtility.HttpMethod.GET).build();
    }

    /**
     * Joins entries as key=value with "&" and drops the trailing "&". For example {a=1,b=2} gives
     * "a=1&b=2". Keys and values are URL-encoded, and the order follows the map's iteration order.
     */
    private String appendParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key))).append("&");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean showprogressDia, Activity activity) {

        mActivity = activity;
        isShowprogressDia = showprogressDia;
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean showprogressDia, Activity activity, String dialogMsg) {

        mActivity = activity;
        isShowprogressDia = showprogressDia;
        diaMsg = dialogMsg;
        return this;
    }
}
