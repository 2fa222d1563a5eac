/*
 * Adapts AsyncTask to AsyncTaskCallBack: doInBackground forwards its params to the callback's
 * ondoInBackground on the worker thread, and onPostExecute passes the result back to the
 * callback's onPostExecute.
 */
package com.draravio.ad.adsdk.asynctask;

import android.os.AsyncTask;

import com.draravio.ad.adsdk.utils.RsLogUtils;

public abstract class BaseAsyncTask<T> extends AsyncTask<Object, String, T> {
    private AsyncTaskCallBack<T> mLoadDataCallBack;

    public BaseAsyncTask(AsyncTaskCallBack<T> loadDataCallBack) {
        this.mLoadDataCallBack = loadDataCallBack;
    }

    public void cancelTask() {
        // Only a task that has not finished is cancelled; passing true allows a running worker
        // thread to be interrupted.
        if (getStatus() != AsyncTask.Status.FINISHED) {
            cancel(true);
        }
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);

        if (mLoadDataCallBack != null) {
            mLoadDataCallBack.onPostExecute(result);
        }
    }

    @Override
    protected T doInBackground(Object... params) {
        // Without a callback the task logs the fact and yields null.
        if (mLoadDataCallBack != null) {
            return mLoadDataCallBack.ondoInBackground(params);
        } else {
            RsLogUtils.i("mLoadDataCallBack = null");
            return null;
        }
    }
}
