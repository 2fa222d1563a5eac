/*
 * Shared OkHttp client for the ad server: request posts a JSON body and hands either the
 * Gson-parsed AdInfoResp or an error text, with its HTTP code, to an AdInfoCallback, while get
 * fires tracking requests whose answers are dropped. Network work runs on OkHttp's threads, and
 * each outcome of request is posted through one main-looper Handler, so callbacks run on the UI
 * thread. getInstance shares one instance, so the OkHttpClient and its connections are reused.
 */
package com.landatec.ads.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.landatec.ads.okhttp.callback.AdInfoCallback;
import com.landatec.ads.okhttp.response.AdInfoResp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AdHttpClient {
    /**
     * When set (e.g. http://127.0.0.1:18080/landatec), the ad server's scheme and host in a request
     * URL are replaced by this base.
     */
    public static final String SERVER_PROPERTY = "landatec.ads.server";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static AdHttpClient instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static synchronized AdHttpClient getInstance() {
        // Lazily created under the class lock, so concurrent first calls still get one instance.
        if (instance == null) instance = new AdHttpClient();
        return instance;
    }

    /**
     * POSTs param (JSON) to url; the answer, parsed into AdInfoResp, reaches callback on the main
     * thread.
     */
    public void request(Context context, String url, String param, final AdInfoCallback callback) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (base != null) url = base + url.substring(url.indexOf('/', url.indexOf("//") + 2));
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, param)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures carry code -1, so the callback can tell them from HTTP status
                // codes.
                deliver(callback, -1, e.toString(), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check; a read or JSON parse error still
                    // reaches onFailure, with the real status code.
                    String body = response.body().string();
                    if (response.isSuccessful())
                        deliver(callback, response.code(), null, gson.fromJson(body, AdInfoResp.class));
                    else
                        deliver(callback, response.code(), response.message(), null);
                } catch (Exception e) {
                    deliver(callback, response.code(), e.toString(), null);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // error ones.
                    response.close();
                }
            }
        });
    }

    /** GETs url and ignores the answer (the impression and click trackers). */
    public void get(HttpUrl url) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing without reading the body is enough to release the connection.
                response.close();
            }
        });
    }

    private void deliver(final AdInfoCallback callback, final int code, final String error, final AdInfoResp result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A non-null error text picks onFailure; otherwise onSuccess gets the parsed
                // result.
                if (error != null) callback.onFailure(code, error);
                else callback.onSuccess(code, result);
            }
        });
    }
}
