package com.landatec.ads.okhttp.callback;

/**
 * Called on the main thread; result is the parsed AdInfoResp.
 */
public interface AdInfoCallback {
    void onFailure(int responseCode, String errorMsg);

    /**
     * result can be null when the body was empty. It can also hold a code other than 0, so check
     * isSuccess.
     */
    void onSuccess(int responseCode, Object result);
}
