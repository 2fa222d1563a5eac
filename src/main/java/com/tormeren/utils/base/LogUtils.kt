package com.tormeren.utils.base

import android.content.Context
import android.util.Log

object LogUtils {

    /**
     * Until init runs, e() logs under "LogUtils". d() always uses the tag it is given.
     */
    private var mTag = "LogUtils"

    /**
     * Log lines carry the package name as their default tag.
     */
    fun init(context: Context) {
        mTag = context.packageName
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(msg: String) {
        Log.e(mTag, msg)
    }
}
