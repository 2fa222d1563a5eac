package com.tormeren.manhua

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tormeren.manhua.ext.jumpUri
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** Steps a user takes in the job tests: following a link, finding and tapping what is shown, reading a toast. */
object UiSteps {
    /** Follows [uri] through the app's jumpUri from a plain activity, as a tapped link does. */
    fun <T : Activity> open(uri: String): T {
        // A plain host screen, so jumpUri starts a new screen instead of reloading one already on
        // top.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.jumpUri(uri)
        return AppDriver.follow<T>(host)!!.get()
    }

    /** The first shown view under [root] whose text is [text]. */
    fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        // Depth-first, so the first match in tree order wins.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Where a person taps the shown text [text] under [root]: the nearest clickable view holding its
     * last match (a list's row, a button; a title or a group's header may show the same text).
     */
    fun row(root: View, text: String): View {
        val rows = ArrayList<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.toString() == text) {
                var c: View? = v
                // Climbs to the nearest ancestor with a click listener. Text with none above it is
                // not counted.
                while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
                c?.let { rows.add(it) }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        // The last match wins, because a title or header showing the same text comes earlier in
        // the tree.
        return rows.lastOrNull() ?: throw AssertionError("no \"$text\" to tap")
    }

    fun row(activity: Activity, text: String): View = row(activity.window.decorView, text)

    /** Taps tab [i] of one of the app's tab layouts (flyco's), whose tabs sit in its first child. */
    fun tab(layout: View, i: Int) {
        ((layout as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(i).performClick()
    }

    /** Taps [text] under [root], then lets 300 ms of the app's time pass. */
    fun tap(root: View, text: String) {
        row(root, text).performClick()
        // A condition of false lets the full 300 ms pass.
        AppDriver.waitLive(300, 50) { false }
    }

    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** The text of the last toast once the app's pending work has run. */
    fun toast(): String? {
        // 300 ms of real time with no clock advance, which runs only work that is already due.
        AppDriver.waitFor(300) { false }
        return ShadowToast.getTextOfLatestToast()
    }
}
