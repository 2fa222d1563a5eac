/*
 * Builds the JSON body for an ad request, and sends tracking hits with the auction and request ids
 * appended as query parameters.
 */
package com.landatec.ads.okhttp.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.landatec.ads.okhttp.AdHttpClient;

import okhttp3.HttpUrl;

public class RequestUtil {
    private Context context;

    public RequestUtil(Context context) {
        this.context = context;
    }

    public String getAdInfoReqParam(String requestId, String slotId) {
        return getAdInfoReqParam(requestId, slotId, null);
    }

    /**
     * 广告请求参数（JSON）
     */
    public String getAdInfoReqParam(String requestId, String slotId, String skip) {
        JsonObject param = new JsonObject();
        param.addProperty("request_id", requestId);
        param.addProperty("slot_id", slotId);
        param.addProperty("app_package", context.getPackageName());
        // skip is added only when non-null, so the two-argument form leaves the key out of the
        // JSON entirely.
        if (skip != null) param.addProperty("skip", skip);
        return param.toString();
    }

    /**
     * 上报展示/点击：GET trackUrl，带上 auction_id 与 request_id，不关心结果
     */
    public void listenerReq(String trackUrl, String auctionId, String requestId) {
        // An empty or unparseable trackUrl is dropped silently, since HttpUrl.parse returns null
        // for input it cannot read.
        HttpUrl url = TextUtils.isEmpty(trackUrl) ? null : HttpUrl.parse(trackUrl);
        if (url == null) return;
        // Query parameters already in trackUrl stay; the two ids are added after them.
        url = url.newBuilder().addQueryParameter("auction_id", auctionId)
                .addQueryParameter("request_id", requestId).build();
        AdHttpClient.getInstance().get(url);
    }
}
