/*
 * Fixes BaseAsyncTask's result type to HttpCallResult, so the callback's background step must
 * return an HTTP call result.
 */
package com.draravio.ad.adsdk.asynctask;

import com.draravio.ad.adsdk.net.net.HttpCallResult;

public class CallAsyncTask extends BaseAsyncTask<HttpCallResult> {

    public CallAsyncTask(AsyncTaskCallBack<HttpCallResult> loadDataCallBack) {
        super(loadDataCallBack);
    }
}
