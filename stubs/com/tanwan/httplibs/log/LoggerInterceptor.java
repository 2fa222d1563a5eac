// Stand-in for the okhttputils fork's LoggerInterceptor (not served): logs each request and its
// response under the given tag, through OkHttp's own logging interceptor.
package com.tanwan.httplibs.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggerInterceptor implements Interceptor {
    private final HttpLoggingInterceptor logging;

    public LoggerInterceptor(String tag) {
        logging = new HttpLoggingInterceptor(message -> Log.d(tag, message))
                .setLevel(HttpLoggingInterceptor.Level.BASIC);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return logging.intercept(chain);
    }
}
