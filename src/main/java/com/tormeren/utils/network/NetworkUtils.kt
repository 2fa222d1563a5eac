/*
 * Answers connectivity questions from the active network and, once per process, registers a
 * receiver that logs each connectivity broadcast.
 */
package com.tormeren.utils.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.tormeren.utils.base.LogUtils

object NetworkUtils {

    private var mReceiver: BroadcastReceiver? = null

    fun isConnected(context: Context?): Boolean {
        // A null context or a missing service gives false rather than an exception.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return cm?.activeNetworkInfo?.isConnected ?: false
    }

    fun isWifiConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = cm?.activeNetworkInfo ?: return false
        // A connection on another transport, such as mobile data, still returns false.
        return info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * Watches connectivity changes for the life of the process and logs each new state.
     */
    fun startNetService(context: Context) {
        // A second call returns early, so at most one receiver is registered.
        if (mReceiver != null) return
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                LogUtils.d("NetworkUtils", "connected=${isConnected(ctx)}, wifi=${isWifiConnected(ctx)}")
            }
        }
        // Registered on the application context, so it does not depend on the caller's lifetime.
        context.applicationContext.registerReceiver(mReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
