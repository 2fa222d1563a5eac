package com.draravio.ad.adsdk.callback;

import com.draravio.ad.adsdk.net.BaseData;
import com.tanwan.commomutils.TUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tanwan.httplibs.callback.Callback;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 核心的网络请求基类
 *
 * @param <T>
 */
public abstract class RsGsonCallBack<T extends BaseData> extends Callback<T> {
    // Resolves the concrete type argument of the subclass and parses the body into it
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // The body can only be read once, so it is read into a string before parsing.
        String body = response.body().string();
        try {
            // A sample instance is used only for its runtime class, which tells Gson what type to
            // parse into.
            T t = TUtil.getT(this, 0);
            return (T) new Gson().fromJson(body, t.getClass());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A syntax error yields null instead of an exception.
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Cancelled calls are left silent.
        if (!call.isCanceled()) {
            onResponseError(String.valueOf(e.getMessage()), id);
        }
    }
    @Override
    public void onResponse(T response, int id) {
        // Code 0 means success. Any other code is reported along with the server's message, and
        // the code is passed in the id slot. A body that did not parse (null) is reported as an error.
        if (response == null) {
            onResponseError("error in data", id);
        } else if (response.getCode() == 0) {
            onResponseSucc(response);
        } else {
            onResponseError(response.getMsg(), response.getCode());
        }
    }

    public abstract void onResponseSucc(T response);

    public abstract void onResponseError(String errorCode, int id);


}
