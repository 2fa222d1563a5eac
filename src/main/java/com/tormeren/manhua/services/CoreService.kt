/*
 * Ties a Downloader to the service lifetime: the Downloader is launched in onCreate and stopped in
 * onDestroy, where mExit is also set. Because onBind returns null, binding gives clients no
 * interface.
 */
package com.tormeren.manhua.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

class CoreService : Service() {
    var mExit = false
    val downloader = Downloader()


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
    }

    override fun onCreate() {
        super.onCreate()
        launch()

    }

    override fun onDestroy() {
        super.onDestroy()
        exit()
    }

    private fun launch() {
        downloader.launch()
    }

    private fun exit() {
        mExit = true
        downloader.exit()
    }
}
