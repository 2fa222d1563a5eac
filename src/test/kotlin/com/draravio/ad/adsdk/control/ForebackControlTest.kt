/*
 * Drives one Activity through background and foreground rounds with Robolectric's clock. It checks
 * that RsSDK starts the splash for position 3004 after six seconds away but not after two.
 */
package com.draravio.ad.adsdk.control

import android.app.Activity
import android.app.Application
import com.draravio.ad.adsdk.DraravioTestBase
import com.draravio.ad.adsdk.RsSDK
import com.draravio.ad.adsdk.ui.activity.RsSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForebackControlTest : DraravioTestBase() {

    @Test
    fun theSplashReopensAfterMoreThanFiveSecondsInTheBackground() {
        val app = Robolectric.buildActivity(Activity::class.java).create()
        // init runs after create but before start, so the SDK is set up before the Activity's
        // first start and resume.
        RsSDK.getInstance().init(app.get(), "3004")
        app.start().resume()
        assertNull("not on a cold start", shadowOf(app.get()).nextStartedActivityForResult)

        app.pause().stop()
        // Two seconds in the background is under the limit, so no splash is started.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        app.restart().resume()
        assertNull("not after 2 s", shadowOf(app.get()).nextStartedActivityForResult)

        app.pause().stop()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6))
        app.restart().resume()
        val splash = shadowOf(app.get()).nextStartedActivityForResult
        assertEquals(RsSplashActivity::class.java.name, splash.intent.component!!.className)
        // The position passed to init comes back as the posid extra of the splash intent.
        assertEquals("3004", splash.intent.getStringExtra("posid"))
    }
}
