/*
 * Holds the host addresses and download thread limits from a remote setting and writes them into
 * shared preferences. It returns whether any stored host value differed from the new one.
 */
package com.tormeren.manhua.beans.app

import com.tormeren.utils.base.PrefsUtils
import com.tormeren.utils.base.ToastUtils

data class RemoteSetting(
    val appHost: String,
    val dataHost: String,
    val h5Host: String,
    val resHost: String,
    val storyHost: String?,
    val maxDownloadThread: Int = 2,
    val maxVip1DownloadThread: Int = 4,
) {
    fun saveToPrefs(): Boolean {
        // Returns false without writing anything when no preferences instance is available.
        val prefs = PrefsUtils.getInstance() ?: return false
        var areHostChanged = false
        // Thread limits are written unconditionally and never count as a host change.
        prefs.putInt("max_download_thread_num", maxDownloadThread)
        prefs.putInt("max_vip1_download_thread_num", maxVip1DownloadThread)
        // A null storyHost leaves the stored story host as it is rather than clearing it.
        storyHost?.let {
            if (prefs.getString("story_host") != it) {
                prefs.putString("story_host", it)
                areHostChanged = true
            }
        }
        if (prefs.getString("h5_api_base") != h5Host) {
            prefs.putString("h5_api_base", h5Host)
            areHostChanged = true
        }
        if (prefs.getString("data_api_base") != dataHost) {
            prefs.putString("data_api_base", dataHost)
            areHostChanged = true
        }
        if (prefs.getString("app_api_base") != appHost) {
            prefs.putString("app_api_base", appHost)
            areHostChanged = true
        }
        if (prefs.getString("resource_base") != resHost) {
            prefs.putString("resource_base", resHost)
            areHostChanged = true
        }
        // A single toast is shown no matter how many hosts changed.
        if (areHostChanged) ToastUtils.showToast("相关API地址已经更新，请重启App应用最新更新")
        return areHostChanged
    }
}
