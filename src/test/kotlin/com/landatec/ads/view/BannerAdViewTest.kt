package com.landatec.ads.view

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.landatec.ads.R
import com.landatec.ads.config.AdConfig
import com.landatec.ads.listener.OnPermissionListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BannerAdViewTest {
    private var standIn: LandatecStandIn? = null
    /**
     * Permission outcomes in call order; JUnit makes a new instance per test, so each test starts
     * with an empty list.
     */
    private val answers = mutableListOf<String>()

    @After
    fun tearDown() {
        standIn?.stop()
    }

    /** An activity whose content is set, as the app's screens are before they create the banner. */
    private fun screen(): Pair<Activity, View> {
        // setup() takes the activity through create and resume, so it has a window before the
        // banner attaches.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val appContent = FrameLayout(activity).apply { addView(TextView(activity).apply { text = "comic" }) }
        // The content view sits in the content FrameLayout, which is why tests cast its layout
        // params to FrameLayout.LayoutParams when reading the margin the banner sets.
        activity.setContentView(appContent)
        return activity to appContent
    }

    private fun banner(activity: Activity) = BannerAdView(activity).apply {
        setOnPermissionListener(object : OnPermissionListener {
            override fun permissionDenied() { answers += "denied" }
            override fun permissionGranted() { answers += "granted" }
        })
    }

    /** The user's answer to the permission request, as the system delivers it to the asking fragment. */
    private fun answerPermission(activity: Activity, result: Int) {
        // Idles first so posted main-thread work has run before the fragment is looked up by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.fragmentManager.findFragmentByTag("landatec_permission")
        // Granting in the shadow application before the callback lets later permission checks see
        // it granted; a denial leaves it ungranted.
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Delivers the answer straight to the fragment with request code 1, as the system would.
        fragment.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(result))
    }

    @Test
    fun bannerAsksPermissionShowsAtTheBottomAndReportsViewClickAndClose() {
        val ads = LandatecStandIn().also { standIn = it }.ads
        val (activity, appContent) = screen()
        val banner = banner(activity)
        banner.loadAd("34303")
        answerPermission(activity, PackageManager.PERMISSION_GRANTED)
        assertEquals(listOf("granted"), answers)

        val adImage = banner.findViewById<ImageView>(R.id.ad_img)
        // The drawable and the view report are separate conditions, so the wait covers both before
        // any assertion.
        waitFor("the picture and the view report") { adImage.drawable != null && ads.log("pv").isNotEmpty() }
        // single() also asserts that one loadAd made exactly one ad request.
        val request = ads.log("request").single()
        assertEquals("34303", request["slot"])
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(Gravity.BOTTOM, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        // the app's content ends where the banner begins
        waitFor("layout") { !banner.isLayoutRequested && banner.height > 0 }
        // A positive bottom margin on the app content, with the content's bottom equal to the
        // banner's top, shows that space is reserved for the banner rather than overlaid.
        val margin = (appContent.layoutParams as FrameLayout.LayoutParams).bottomMargin
        assertTrue(margin > 0)
        assertEquals(banner.top, appContent.bottom)
        // The banner's bottom equals the content frame's height, so it sits flush with the bottom
        // edge.
        assertEquals(activity.window.decorView.findViewById<View>(android.R.id.content).height, banner.bottom)

        adImage.performClick()
        waitFor("the click report") { ads.log("click").isNotEmpty() }
        // The click report carries the same auction id as the view report, tying both to the one
        // ad answer.
        assertEquals(ads.log("pv").single()["auction_id"], ads.log("click").single()["auction_id"])
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(WebAct::class.java.name, opened.component!!.className)
        assertTrue(opened.getStringExtra("url")!!.endsWith("/landatec/landing/b1"))

        // Closing hides the banner and resets the bottom margin to 0 without any looper idle.
        banner.findViewById<ImageView>(R.id.close_img).performClick()
        assertEquals(View.GONE, banner.visibility)
        assertEquals(0, (appContent.layoutParams as FrameLayout.LayoutParams).bottomMargin)
    }

    @Test
    fun deniedPermissionIsToldToTheAppAndNoAdIsRequested() {
        val ads = LandatecStandIn().also { standIn = it }.ads
        val (activity, _) = screen()
        banner(activity).loadAd("34303")
        answerPermission(activity, PackageManager.PERMISSION_DENIED)
        // Idles again so work triggered by the denial has run before the test checks that no
        // request was made.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("denied"), answers)
        assertTrue(ads.log("request").isEmpty())
    }

    @Test
    fun failedRequestIsRetriedUpToMaxRetryCountOnEveryLoad() {
        // Incremented on the server's thread, hence atomic.
        val requests = AtomicInteger()
        standIn = LandatecStandIn { exchange ->
            requests.incrementAndGet()
            // Every request gets a 500 with no body; a length of -1 means none.
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
        }
        // Granted up front, so this test needs no permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val (activity, _) = screen()
        val banner = banner(activity)
        // Two loads: if maxRetryCount were 3, the count must be exactly 3 after the first load and
        // 6 after the second, showing the retry budget starts over on each load.
        for (load in 1..2) {
            banner.loadAd("34303")
            waitFor("$load x maxRetryCount requests") { requests.get() == load * AdConfig.maxRetryCount }
            // The sleeps and the idle give any further retry time to arrive, so the exact equality
            // below would catch an overshoot.
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(300)
            assertEquals(load * AdConfig.maxRetryCount, requests.get())
        }
        assertEquals(View.GONE, banner.visibility)
    }

    /** The stand-in, answering with no space when [spaceless]; the banner picture is sent once [picture] opens. */
    private fun heldStandIn(spaceless: Boolean, picture: CountDownLatch, asked: AtomicInteger) {
        lateinit var stand: LandatecStandIn
        stand = LandatecStandIn { exchange ->
            val path = exchange.requestURI.path
            val base = "http://" + exchange.requestHeaders.getFirst("Host") + "/landatec"
            if (spaceless && path.endsWith("/api_sdk.php")) {
                exchange.requestBody.readBytes()
                val body = ("""{"code":0,"data":{"auction_id":"a1","advert":{"pic_url":"$base/img/banner.png","pic_close_url":"$base/img/close.png",""" +
                        """"pv_url":"$base/track/pv?ad=b1","click_url":"$base/track/click?ad=b1","landing_page_url":"$base/landing/b1"}}}""").toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            } else if (path.endsWith("/img/banner.png")) {
                asked.incrementAndGet()
                // Serves the picture on a daemon thread once the latch opens, so the server thread
                // stays free and the image arrives only when the test allows. Being a daemon, the
                // thread never holds the JVM open on a latch that is never released.
                Thread { picture.await(); stand.ads.handle(exchange) }.apply { isDaemon = true }.start()
            } else stand.ads.handle(exchange)
        }
        // Recorded so tearDown stops it.
        standIn = stand
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Gives the content's top and bottom margins; both are 0 when the banner leaves the app in
     * place.
     */
    private fun margins(appContent: View) = (appContent.layoutParams as FrameLayout.LayoutParams).let { listOf(it.topMargin, it.bottomMargin) }

    @Test
    fun closingTheBannerBeforeItsPictureLoadsLeavesTheAppInPlace() {
        val picture = CountDownLatch(1)
        val asked = AtomicInteger()
        heldStandIn(false, picture, asked)
        val (activity, appContent) = screen()
        val banner = banner(activity)
        banner.loadAd("34303")
        // The close tap must come while the image is still held back: the picture has been
        // requested and the banner is visible.
        waitFor("the picture asked for") { asked.get() > 0 && banner.visibility == View.VISIBLE }
        banner.findViewById<ImageView>(R.id.close_img).performClick()
        assertEquals(View.GONE, banner.visibility)
        // Releasing the picture after the close checks that a late image does not bring back a
        // margin.
        picture.countDown()
        waitFor("the picture, late") { banner.findViewById<ImageView>(R.id.ad_img).drawable != null }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0, 0), margins(appContent))
    }

    @Test
    fun closingABannerWithoutSpaceLeavesTheAppInPlace() {
        // CountDownLatch(0) is already open, so the picture is sent without delay.
        heldStandIn(true, CountDownLatch(0), AtomicInteger())
        val (activity, appContent) = screen()
        val banner = banner(activity)
        banner.loadAd("34303")
        // Waits for a full layout with a height, so any margin derived from the banner's height
        // has been applied before the close.
        waitFor("the picture, laid out") {
            banner.findViewById<ImageView>(R.id.ad_img).drawable != null && !banner.isLayoutRequested && banner.height > 0
        }
        banner.findViewById<ImageView>(R.id.close_img).performClick()
        assertEquals(View.GONE, banner.visibility)
        assertEquals(listOf(0, 0), margins(appContent))
    }
}
