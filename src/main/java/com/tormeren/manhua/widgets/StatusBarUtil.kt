/*
 * Status bar helpers for activities. setTransparent lays content under the bar, getStatusBarHeight
 * gives the height to pad by, and setStatusBarText switches the icon colour. Both setters change
 * the window's systemUiVisibility by OR-ing in or masking out single flags, so flags already set
 * stay as they were.
 */
package com.tormeren.manhua.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtil {

    /**
     * Lets the content draw under a transparent status bar; callers pad their top bar by
     * getStatusBarHeight.
     */
    fun setTransparent(activity: Activity) {
        val window = activity.window
        // From Lollipop the window draws the bar itself in a transparent colour. Before that, only
        // the translucent flag exists, so the system's translucent bar shows instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag would override statusBarColor, so it is cleared before the
            // colour is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform dimension by name. If it is absent the id is 0 and the height
        // returned is 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Dark status bar text and icons when dark is true, light ones otherwise (from Android 6.0).
     */
    fun setStatusBarText(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = if (dark) {
                // The light-status flag gives dark icons, so dark = true sets it.
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // Clearing only this bit leaves the layout flags from setTransparent in place.
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
