/*
 * Exposes app settings as properties backed by PrefsUtils preferences. Each getter reads its key
 * on every access, returning a default when the key is absent or no PrefsUtils instance exists.
 * Each setter writes straight back. Nothing is cached in the object, so separate Setting instances
 * always see the same stored values.
 */
package com.tormeren.manhua.beans.basic

import com.tormeren.manhua.SinApp
import com.tormeren.utils.base.PrefsUtils

class Setting {
    var comicUpdateNotify: Boolean
        get() =
            PrefsUtils.instance?.getBoolean("comicUpdateNotify", true) ?: true
        set(value) {
            // The push status change runs after the new value is written to preferences.
            PrefsUtils.instance?.putBoolean("comicUpdateNotify", value)
            SinApp.instance.changeJPushStatus()
        }

    var cellularRead: Boolean
        get() =
            PrefsUtils.instance?.getBoolean("cellularRead", false) ?: true
        set(value) {
            PrefsUtils.instance?.putBoolean("cellularRead", value)
        }

    var cellularDownload: Boolean
        get() =
            PrefsUtils.instance?.getBoolean("cellularDownload", false) ?: true
        set(value) {
            PrefsUtils.instance?.putBoolean("cellularDownload", value)
        }


    /**
     * The home page value and text sit under separate keys, so setting one never updates the
     * other.
     */
    var homePageValue: Int
        get() =
            PrefsUtils.instance?.getInt("homePageValue", 0) ?: 0
        set(value) {
            PrefsUtils.instance?.putInt("homePageValue", value)
        }

    var homePageText: String
        get() =
            PrefsUtils.instance?.getString("homePageText", "漫画推荐") ?: "漫画推荐"
        set(value) {
            PrefsUtils.instance?.putString("homePageText", value)
        }

}
