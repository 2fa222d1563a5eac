// Stand-in for the okhttputils fork's StringCallback (not served): the body as a string.
package com.tanwan.httplibs.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
