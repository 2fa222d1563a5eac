/*
 * Runs onsBackGround through a FileAsyncTask and hands its result to onsPostExecute, which does
 * nothing unless overridden.
 */
package com.draravio.ad.adsdk.utils;

import com.draravio.ad.adsdk.asynctask.AsyncTaskCallBack;
import com.draravio.ad.adsdk.asynctask.FileAsyncTask;

/**
 * 文件读写放到后台线程，结果回到主线程
 */
public abstract class RsFileAsyncUtil<T> {

    public abstract T onsBackGround();

    public void onsPostExecute(T t) {
    }

    public void executeFile() {
        // Each call builds a new task, so one instance can be executed more than once.
        new FileAsyncTask<T>(new AsyncTaskCallBack<T>() {
            @Override
            public void onPostExecute(T result) {
                onsPostExecute(result);
            }

            @Override
            public T ondoInBackground(Object... params) {
                return onsBackGround();
            }
        }).execute();
    }
}
