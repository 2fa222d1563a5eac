package com.tormeren.manhua

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tormeren.manhua.ext.jumpUri
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** Steps a user takes in the account, settings, feedback and web screens' tests. */
object UiSteps {
    /** Follows [uri] through the app's jumpUri from a plain activity, as a tapped link does. */
    fun <T : Activity> open(uri: String): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.jumpUri(uri)
        return AppDriver.follow<T>(host)!!.get()
    }

    /** Taps the clickable view that shows [text], or the row holding it. */
    fun tap(activity: Activity, text: String) {
        fun find(v: View): View? {
            if (v is TextView && v.text.toString() == text && v.isShown) {
                var c: View? = v
                while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
                return c
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        find(activity.window.decorView)!!.performClick()
    }

    /** The text of the last toast once [activity]'s pending work has run. */
    fun toast(): String? {
        AppDriver.waitFor(300) { false }
        return ShadowToast.getTextOfLatestToast()
    }
}
