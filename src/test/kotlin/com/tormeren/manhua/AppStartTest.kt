package com.tormeren.manhua

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.manhua.modules.SplashActivity
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.PrefsUtils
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
        assertTrue(AppDriver.waitFor(15000) { shadowOf(splash).peekNextStartedActivity() != null })
        val main = AppDriver.follow<MainActivity>(splash)!!.get()
        assertEquals(4, main.findViewById<ViewPager>(R.id.vp_main).adapter!!.count)
        assertTrue(AppDriver.waitFor { "热门推荐" in AppDriver.texts(main) })
    }
}
