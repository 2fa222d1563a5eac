package com.tormeren.manhua

import android.app.Activity
import com.tormeren.manhua.ext.jumpUri
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the app from its launcher against the stand-in server, as Android
 * runs it; each screen it shows is saved as target/screens/<n>-<screen>.png and its texts printed.
 * With -Dlink=sinmh://... the main screen opens that link through the app's own jumpUri.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    private var shown = 0

    private fun show(activity: Activity) {
        // Four seconds of live app time, so delayed loads and pictures are in before the shot is
        // taken.
        AppDriver.waitLive(4000) { false }
        val file = AppDriver.shot(activity, "${++shown}-${activity.javaClass.simpleName}")
        println("== ${activity.javaClass.simpleName} ($file)")
        AppDriver.texts(activity).forEach { println("   $it") }
    }

    @Test
    fun run() {
        // as a user who has allowed the phone-state permission the ad SDK asks for
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        Shelf.network(wifi = true) // on Wi-Fi, where the reader loads chapters whatever the cellular setting
        var current: Activity = AppDriver.launch<Activity>().get()
        show(current)
        val link = System.getProperty("link")
        while (true) {
            val from = current
            // The run ends once a screen starts nothing within 15 seconds.
            if (!AppDriver.waitFor(15000) { shadowOf(from).peekNextStartedActivity() != null }) break
            val next = shadowOf(from).peekNextStartedActivity()
            // An intent with no component, such as a browser link, cannot be started here, so it
            // is printed and the run ends.
            if (next.component == null) { println("-> $next"); break }
            current = AppDriver.follow<Activity>(from)!!.get()
            show(current)
            // The link is opened only on the screen the splash started, and only once.
            if (link.isNullOrEmpty() || from !is com.tormeren.manhua.modules.SplashActivity) continue
            current.jumpUri(link)
        }
    }
}
