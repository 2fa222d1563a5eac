/*
 * Lazily created shared instance that hands out GET builders for the plan and report endpoints;
 * each call returns a fresh builder whose base URL ends in a question mark so the query string can
 * be appended directly.
 */
package com.draravio.ad.adsdk.net;

public class TwHttpUtils {

    public final static int BASEURLYPE = 1;
    public final static int BASE_PAY_URLTYPE = 2;
    public final static int DATAS_URLTYPE = 3;
    public static TwHttpUtils mInstance;

    public static TwHttpUtils getInstance() {

        if (mInstance == null) {
            synchronized (TwHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new TwHttpUtils();
                }
            }
        }

        return mInstance;
    }

    public GetBuilder getDataUrl() {

        return new GetBuilder("https://api.adserver.example/v1/developer/getPlan?");
    }


    public GetBuilder getReportUrl() {
        return new GetBuilder("https://api.adserver.example/v1/developer/reportAdData?");
    }
}
