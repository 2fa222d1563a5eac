/*
 * Runs one HTTP call in the background and hands the response text to a Callback. execute stores
 * the callback and starts doGetData, which runs the request on AsyncTask's thread pool using the
 * request's URL plus its query string. On completion it passes the body, an error message or an
 * empty string to Callback.onAfter. As a dialog cancel listener it can stop the task while it
 * runs.
 */
package com.draravio.ad.adsdk.net;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.draravio.ad.adsdk.asynctask.AsyncTaskCallBack;
import com.draravio.ad.adsdk.asynctask.CallAsyncTask;
import com.draravio.ad.adsdk.net.net.HttpCallResult;
import com.draravio.ad.adsdk.net.net.HttpUtility;
import com.draravio.ad.adsdk.utils.RsLogUtils;

public class RequestCall extends HttpUtility implements DialogInterface.OnCancelListener {

    private TwHttpRequest twHttpRequest;
    private Callback<?> callback;
    private HttpMethod method;
    private CallAsyncTask callAsyncTask;
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;
    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;

    public void doGetData() {

        callAsyncTask = new CallAsyncTask(new AsyncTaskCallBack<HttpCallResult>() {
            @Override //异步任务结束
            public void onPostExecute(HttpCallResult result) {
                // result can be null here, so the log call is wrapped to swallow the resulting
                // exception.
                try {
                    Log.i("draravio","http result = "+result.result);
                }catch (Exception e){

                }

                // Every outcome goes through onAfter: a successful body, the text from
                // getErrMsgInner for a failed state, or an empty string when there is no result or
                // no body.
                if (result != null && TextUtils.isEmpty(result.result) == false) {
                    if (result.state == HttpUtility.CALLRESULT_OK) {
                        if (callback != null)
                            callback.onAfter(result.result);
                    } else {
                        if (callback != null)
                            callback.onAfter(getErrMsgInner(result));
                    }
                }else{
                    if (callback != null)
                        callback.onAfter("");
                }

            }


            @Override //异步任务后台获取数据
            public HttpCallResult ondoInBackground(Object... args) {//call http

                HttpCallResult resultAll = null;
                Log.i("draravio","twHttpRequest.mParameters = "+twHttpRequest.mParameters);
                // The stored query string is appended directly, which relies on the base URL
                // already ending in a separator such as the question mark TwHttpUtils supplies.
                resultAll = callHttpRequestAndResponseWithParameter(twHttpRequest.url+twHttpRequest.mParameters,"utf8",method);

                if (resultAll != null) {
                    RsLogUtils.i("result = " + resultAll.result);
                    return resultAll;
                } else {
                    return null;
                }


            }



        });
        // The thread pool executor lets several requests run at once rather than queueing one
        // after another.
        callAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }


    public RequestCall(TwHttpRequest twHttpRequest, HttpMethod method) {
        this.twHttpRequest = twHttpRequest;
        this.method = method;
    }



    public void execute(Callback callback) {
        // The callback must be set before doGetData starts; calling doGetData alone leaves it
        // null, and the result is then dropped.
        this.callback = callback;
        doGetData();
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels only a task still running and not already cancelled, then drops the reference so
        // a later cancel does nothing.
        if (callAsyncTask != null && callAsyncTask.isCancelled() == false && callAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            callAsyncTask.cancel(true);
            callAsyncTask = null;
        }

    }
}
