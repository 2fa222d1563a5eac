/*
 * Tests RsSplashActivity for pos_id 3004. It is started for a result, loads the plan's image and
 * counts down. It finishes with RESULT_OK and a CLOSE extra telling how it ended: 2 for a click on
 * the image, 1 for the close button or the countdown. While showing, it starts DownLoadService
 * with a list of next materials, which the test runs by hand to fill the image cache used once the
 * server is gone. Activities are built by Robolectric from the intent the start call recorded, and
 * reports are awaited after the lifecycle is taken down.
 */
package com.draravio.ad.adsdk.ui.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draravio.ad.adsdk.DraravioTestBase
import com.draravio.ad.adsdk.RsSDK
import com.draravio.ad.adsdk.service.DownLoadService
import com.tormeren.qinqinmh2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RsSplashActivityTest : DraravioTestBase() {

    /**
     * Calls the static starter with request code 7 and returns the intent and code Robolectric
     * recorded, so tests build the activity from exactly that intent.
     */
    private fun startSplash(): Pair<Intent, Int> {
        RsSplashActivity.startSplashActivityForResult("3004", host, 7)
        val started = shadowOf(host).nextStartedActivityForResult
        return started.intent to started.requestCode
    }

    @Test
    fun splashShowsThePlansImageCountsDownAndAClickOpensTheWebPage() {
        RsSDK.getInstance().init(host, "0")
        val (intent, code) = startSplash()
        assertEquals(7, code)
        val controller = Robolectric.buildActivity(RsSplashActivity::class.java, intent).setup()
        val splash = controller.get()
        val image = splash.findViewById<ImageView>(R.id.xl_kp_main_img)
        waitFor("the plan's image") { image.drawable != null }
        val count = splash.findViewById<TextView>(R.id.xl_kp_timecount)
        // The countdown must fall below 6.
        waitFor("a countdown tick") { count.text.toString().toInt() < 6 }

        // A click on the image both opens the landing page and finishes the splash with CLOSE 2.
        image.performClick()
        val web = shadowOf(splash).nextStartedActivity
        assertEquals(RsWebviewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra(RsWebviewActivity.URL)!!.endsWith("/draravio/landing/splash"))
        assertTrue(splash.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(splash).resultCode)
        assertEquals("2 is a click", 2, shadowOf(splash).resultIntent.getIntExtra(RsSplashActivity.CLOSE, -1))
        // The report is awaited only after pause, stop and destroy; clickClose 0 marks an exit
        // through a click on the ad.
        controller.pause().stop().destroy()
        waitFor("the report") { reportsFor("3004").isNotEmpty() }
        assertEquals("5", reportsFor("3004")[0]["ads_type"])
        assertEquals("0", reportsFor("3004")[0]["clickClose"])
    }

    @Test
    fun nextMaterialsAreCachedAndAFailedRequestShowsACachedImage() {
        RsSDK.getInstance().init(host, "0")
        val (intent, _) = startSplash()
        val first = Robolectric.buildActivity(RsSplashActivity::class.java, intent).setup()
        waitFor("the plan's image") { first.get().findViewById<ImageView>(R.id.xl_kp_main_img).drawable != null }
        // The next service started carries three entries in its "list" extra.
        val prefetch = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(3, prefetch.getStringArrayListExtra("list")!!.size)
        // Robolectric records started services without running them, so the service is created and
        // given the intent here, with start id 1.
        Robolectric.buildService(DownLoadService::class.java, prefetch).create().startCommand(0, 1)
        val cache = File(Environment.getExternalStorageDirectory(), host.packageName + "/3004/img")
        // The entries end up cached as splash-2.png to splash-4.png in the 3004 image directory.
        waitFor("every next material cached") {
            listOf("splash-2.png", "splash-3.png", "splash-4.png").all { File(cache, it).exists() }
        }
        // The close button sets CLOSE to 1, and the report then carries clickClose 1.
        first.get().findViewById<View>(R.id.ll_close).performClick()
        assertEquals("1 is the close button", 1, shadowOf(first.get()).resultIntent.getIntExtra(RsSplashActivity.CLOSE, -1))
        first.pause().stop().destroy()
        waitFor("the report") { reportsFor("3004").isNotEmpty() }
        assertEquals("1", reportsFor("3004")[0]["clickClose"])

        // With the server stopped, the next splash can show only one of the cached images.
        server.stop(0)
        val (again, _) = startSplash()
        val splash = Robolectric.buildActivity(RsSplashActivity::class.java, again).setup().get()
        waitFor("a cached image") { splash.findViewById<ImageView>(R.id.xl_kp_main_img).drawable != null }
        // A tap on the countdown sets CLOSE to 1, as the close button does.
        splash.findViewById<TextView>(R.id.xl_kp_timecount).performClick()
        assertEquals("the count is a skip too", 1, shadowOf(splash).resultIntent.getIntExtra(RsSplashActivity.CLOSE, -1))
    }

    @Test
    fun theLauncherStartingItOverOtherScreensClosesTheNewCopy() {
        RsSDK.getInstance().init(host, "0")
        // A launcher intent for an activity that is not the task root models the app being
        // relaunched over its own screens.
        val launch = Intent(host, RsSplashActivity::class.java).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val controller = Robolectric.buildActivity(RsSplashActivity::class.java, launch)
        // The task-root flag is set before create because the activity must already finish during
        // onCreate.
        shadowOf(controller.get()).setIsTaskRoot(false)
        assertTrue(controller.create().get().isFinishing)
        controller.destroy()
    }

    @Test
    fun aPlanAnswerWithoutDataStillCountsDown() {
        // Plan requests are answered with no data, and the counter shows that one was made.
        val asked = answerPlans("""{"code":0,"msg":"ok"}""")
        RsSDK.getInstance().init(host, "0")
        val (intent, _) = startSplash()
        val controller = Robolectric.buildActivity(RsSplashActivity::class.java, intent).setup()
        waitFor("the plan request") { asked.get() > 0 }
        // Two seconds of looper time pass, after which the countdown must still start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val count = controller.get().findViewById<TextView>(R.id.xl_kp_timecount)
        waitFor("a countdown tick after the 2 s fallback") { count.text.toString().toInt() < 6 }
        controller.pause().stop().destroy()
    }
}
