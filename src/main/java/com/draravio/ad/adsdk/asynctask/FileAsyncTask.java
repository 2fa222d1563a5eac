/*
 * Adds nothing to BaseAsyncTask and leaves the result type open to the caller.
 */
package com.draravio.ad.adsdk.asynctask;

public class FileAsyncTask<T> extends BaseAsyncTask<T> {

    public FileAsyncTask(AsyncTaskCallBack<T> loadDataCallBack) {
        super(loadDataCallBack);
    }

}
