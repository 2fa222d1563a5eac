package com.tormeren.manhua

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.manhua.modules.SplashActivity
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.PrefsUtils
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.tormeren.manhua.services.CoreService
import com.tormeren.utils.base.CrashHandler
import com.tormeren.utils.base.SettingUtils
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    @Test
    fun launcherShowsSplashThenMainWithTheServersHomePage() {
        val splash = AppDriver.launch<Activity>().get()
        assertTrue(splash is SplashActivity)
        // SinApp.onCreate fetched the remote settings into prefs
        assertTrue(AppDriver.waitFor { PrefsUtils.instance?.getString("story_host") != null })
        // The splash may wait before starting the next screen, so this allows up to 15 s.
        assertTrue(AppDriver.waitFor(15000) { shadowOf(splash).peekNextStartedActivity() != null })
        val main = AppDriver.follow<MainActivity>(splash)!!.get()
        // The main pager holds four pages.
        assertEquals(4, main.findViewById<ViewPager>(R.id.vp_main).adapter!!.count)
        assertTrue(AppDriver.waitFor { "热门推荐" in AppDriver.texts(main) })
    }

    @Test
    fun onCreateRunsItsStepsAndTheSplashCountsDown() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() === CrashHandler.instance)
        // Drains every service the application started; nextStartedService gives null once none
        // are left, which ends the sequence.
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()
        assertTrue(services.toString(), CoreService::class.java.name in services)
        assertTrue(AppDriver.versionCached())
        assertEquals(2, SettingUtils.getVersionFromCache()?.version_code)
        assertTrue(AppDriver.waitFor { PrefsUtils.instance?.getString("story_host") == "full://http://127.0.0.1:18080/h5/story.html" })
        assertTrue(!JPushInterface.isPushStopped(app)) // update notices are on by default
        // Switching the preference off and reapplying the status stops push, showing that
        // changeJPushStatus follows the preference.
        PrefsUtils.instance!!.putBoolean("comicUpdateNotify", false)
        SinApp.instance.changeJPushStatus()
        assertTrue(JPushInterface.isPushStopped(app))

        val splash = AppDriver.launch<Activity>().get()
        val count = splash.findViewById<TextView>(R.id.tv_count_down)
        // The countdown text is polled until it reads the expected value, rather than waiting a
        // fixed time.
        assertTrue(AppDriver.waitFor { count.text == "跳过 2" })
        assertTrue(AppDriver.waitFor { splash.findViewById<android.widget.ImageView>(R.id.iv_splash).drawable != null })
    }
}
