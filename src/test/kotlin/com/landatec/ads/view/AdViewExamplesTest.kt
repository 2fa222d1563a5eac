/*
 * Shows three Landatec ad views, FixedAdView, FullScreenAdView and IconAd, on a plain Robolectric
 * activity. Each loads its ad by id from a LandatecStandIn server that is created for each test
 * and stopped afterwards. Each test waits for the picture and the "pv" report in the server's
 * logs, clicks the ad, then checks the "click" log and that WebAct opened with the ad's landing
 * URL. The full-screen test also follows the skip button's countdown by stepping the main looper,
 * and the icon test closes its popup.
 */
package com.landatec.ads.view

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.landatec.ads.R
import com.landatec.ads.listener.LoadAdListener
import com.landatec.ads.listener.OnAdClickListener
import com.landatec.ads.view.skipview.OnFullScreenListener
import com.landatec.ads.view.skipview.SkipButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The views the app does not use, each shown on an activity with its ad from the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdViewExamplesTest {
    private lateinit var standIn: LandatecStandIn
    private lateinit var activity: Activity
    /**
     * A getter, so each use reads the current server's ads log.
     */
    private val ads get() = standIn.ads

    @Before
    fun setUp() {
        standIn = LandatecStandIn()
        // The phone-state permission is granted before the activity or any view is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = standIn.stop()

    private fun assertOpensLanding(ad: String) {
        // Checks that the last activity started from the test activity is WebAct, with a url extra
        // ending in the ad's landing path.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(WebAct::class.java.name, opened.component!!.className)
        assertTrue(opened.getStringExtra("url")!!.endsWith("/landatec/landing/$ad"))
    }

    @Test
    fun fixedAdShowsInTheLayoutAndOpensItsLandingPage() {
        val fixed = FixedAdView(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(activity).apply { text = "article" })
            addView(fixed)
        })
        fixed.loadAd("34304")
        val adImage = fixed.findViewById<ImageView>(R.id.ad_img)
        waitFor("the picture and the view report") { adImage.drawable != null && ads.log("pv").isNotEmpty() }
        assertEquals(View.VISIBLE, fixed.visibility)
        // Exactly one image was requested, fixed.png.
        assertEquals("fixed.png", ads.log("image").single()["file"])

        adImage.performClick()
        waitFor("the click report") { ads.log("click").isNotEmpty() }
        // The click report names ad f1, and the same id forms the landing path.
        assertEquals("f1", ads.log("click").single()["ad"])
        assertOpensLanding("f1")
    }

    @Test
    fun fullScreenAdCountsDownSkipsAndReportsItsClick() {
        val events = mutableListOf<String>()
        val full = FullScreenAdView(activity).apply {
            setLoadAdListener(object : LoadAdListener {
                override fun onFailure(errorMsg: String) { events += "failure" }
                override fun onSuccess() { events += "loaded" }
            })
            setFullScreenListener(object : OnFullScreenListener {
                override fun onSkip() { events += "skip" }
            })
            setOnAdClickListener(object : OnAdClickListener {
                override fun onAdClick() { events += "click" }
            })
        }
        activity.setContentView(full)
        full.loadAd("34305")
        val skip = full.findViewById<SkipButton>(R.id.skip_btn)
        // Right after loadAd the skip label ends in 5, and it drops by one each second.
        assertEquals("跳过 5", skip.text.toString())
        val adImage = full.findViewById<ImageView>(R.id.full_screen_img)
        waitFor("the ad, its picture and its view report") {
            events == listOf("loaded") && adImage.drawable != null && ads.log("pv").isNotEmpty()
        }
        assertEquals("full.png", ads.log("image").single()["file"])

        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("跳过 4", skip.text.toString())
        looper.idleFor(Duration.ofSeconds(4))
        // After 5 s in total the countdown ends and fires onSkip once, after the load event.
        assertEquals(listOf("loaded", "skip"), events)

        adImage.performClick()
        // A click on the picture records a second skip before the click, so clicking runs the skip
        // listener before the click listener.
        assertEquals(listOf("loaded", "skip", "skip", "click"), events)
        waitFor("the click report") { ads.log("click").isNotEmpty() }
        assertOpensLanding("s1")
    }

    @Test
    fun iconAdPopsUpReportsItsViewOnceShownAndCloses() {
        activity.setContentView(TextView(activity).apply { text = "page" })
        val icon = IconAd(activity)
        icon.loadAd("34306")
        // The icon shows itself as a popup once loaded, and its view report follows.
        waitFor("the popup and its view report") { icon.isShowing && ads.log("pv").isNotEmpty() }
        assertTrue(icon.contentView.findViewById<ImageView>(R.id.ad_img).drawable != null)

        icon.contentView.findViewById<ImageView>(R.id.ad_img).performClick()
        waitFor("the click report") { ads.log("click").isNotEmpty() }
        assertOpensLanding("i1")
        // The close image hides the popup.
        icon.contentView.findViewById<ImageView>(R.id.close_img).performClick()
        assertFalse(icon.isShowing)
    }
}
