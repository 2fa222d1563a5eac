// Stand-in for the okhttputils fork's callback base (com.tanwan.httplibs.callback, not served):
// parseNetworkResponse runs on OkHttp's thread, onError and onResponse on the main thread.
package com.tanwan.httplibs.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
