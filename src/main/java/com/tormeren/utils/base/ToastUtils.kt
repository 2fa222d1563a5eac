package com.tormeren.utils.base

import android.widget.Toast

object ToastUtils {

    private var mToast: Toast? = null

    /**
     * Callable from any thread: the toast is posted to the main thread.
     */
    fun showToast(msg: String) {
        // Before AppUtils.init the message is dropped silently.
        val context = AppUtils.getAppContext() ?: return
        AppUtils.runOnUI(Runnable { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() })
    }

    /**
     * Shown on the calling thread, which must have a prepared Looper; a previous single toast is
     * cancelled first.
     */
    fun showSingleToast(msg: String) {
        val context = AppUtils.getAppContext() ?: return
        // Only the last single toast is kept, so a new one replaces it instead of queueing behind
        // it.
        mToast?.cancel()
        mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG)
        mToast?.show()
    }
}
