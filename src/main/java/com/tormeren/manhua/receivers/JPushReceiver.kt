/*
 * Handles JPush broadcasts by comparing the intent action against four action strings.
 * Registration and custom messages are only logged. A received notification has its title, alert
 * and extra fields logged. An opened notification has its extra JSON parsed into JPushExtras,
 * which may open a comic screen through jumpUri. Any other action is logged as unhandled.
 */
package com.tormeren.manhua.receivers

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle

import com.google.gson.Gson
import com.tormeren.manhua.beans.basic.JPushExtras
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.utils.base.LogUtils

class JPushReceiver : BroadcastReceiver() {
    /**
     * Looked up on the first onReceive and then kept for later broadcasts to this receiver
     * instance.
     */
    private var nm: NotificationManager? = null
    private val TAG="SinmhJPushReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        if (null == nm) {
            nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        val extras = intent.extras
        if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
            LogUtils.d(TAG, "JPush 用户注册成功")
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
            LogUtils.d(TAG, "接受到推送下来的自定义消息")
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
            LogUtils.d(TAG, "接受到推送下来的通知")
            // extras is asserted non-null, so a notification intent without a bundle throws here,
            // and the same holds for the opened case below.
            receivingNotification(context, extras!!)
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
            LogUtils.d(TAG, "用户点击打开了通知")

            openNotification(context, extras!!)
        } else {
            // action is asserted non-null, so a broadcast with no action throws instead of being
            // logged.
            LogUtils.d(TAG, "Unhandled intent - " + intent.action!!)
        }
    }

    private fun receivingNotification(context: Context, bundle: Bundle) {
        val title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")
        // A field the notification lacks is logged as null.
        LogUtils.d(TAG, " title : " + title)
        val message = bundle.getString("cn.jpush.android.ALERT")
        LogUtils.d(TAG, "message : " + message)
        val extras = bundle.getString("cn.jpush.android.EXTRA")
        LogUtils.d(TAG, "extras : " + extras)
    }

    private fun openNotification(context: Context, bundle: Bundle) {
        val extras = bundle.getString("cn.jpush.android.EXTRA")
        // The EXTRA string is parsed as JSON; a malformed payload makes this throw, and a missing
        // one yields null: the notification is then opened without navigation.
        val pushExtras = Gson().fromJson(extras, JPushExtras::class.java) ?: return
        if(pushExtras.comic_id>0){
            // A receiver's context is no activity: the comic opens in a new task.
            object : ContextWrapper(context) {
                override fun startActivity(intent: Intent) = super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }.jumpUri("sinmh://comic/${pushExtras.comic_id}")
        }
    }
}
