/*
 * Plays a host app's use of the ad SDK under Robolectric. After init it shows a banner, an
 * interstitial in a container, an interstitial dialog, a splash Activity, the shujia data and a
 * text link, waiting for each to load before going on. It then prints the reports the server
 * received.
 */
package com.draravio.ad.adsdk

import android.app.Application
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.draravio.ad.adsdk.bean.Shujia
import com.draravio.ad.adsdk.listener.OnShujiaLisener
import com.draravio.ad.adsdk.ui.activity.RsSplashActivity
import com.tormeren.qinqinmh2.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A host app's part, against the ad stand-in: init, then each format once. Its lines are in
 * target/surefire-reports/com.draravio.ad.adsdk.DraravioHostExample-output.txt.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DraravioHostExample : DraravioTestBase() {

    @Test
    fun hostAppShowsEachFormat() {
        val sdk = RsSDK.getInstance()
        // Position "0" is passed to init; each format below uses its own position id, 3001 to
        // 3006, so the printed reports can be told apart.
        sdk.init(host, "0")
        println("init: device_id=${RsConfig.getInstance().device_id} unistr=${RsConfig.getInstance().uniStr}")

        val screen = LinearLayout(host).apply { orientation = LinearLayout.VERTICAL }
        host.setContentView(screen)
        val bannerSlot = RelativeLayout(host).also { screen.addView(it) }
        val interstitialSlot = RelativeLayout(host).also { screen.addView(it) }
        val linkSlot = FrameLayout(host).also { screen.addView(it) }
        for ((name, view) in listOf("banner" to sdk.showAdBanner(host, "3001", bannerSlot)!!,
                "interstitial in a container" to sdk.showInterstitialAds(host, "3002", interstitialSlot)!!)) {
            // Both views are expected to hold a ViewPager as their first child, whose first page
            // is an ImageView; the wait ends when that image has a drawable.
            val pager = view.getChildAt(0) as ViewPager
            waitFor(name) { (pager.getChildAt(0) as ImageView?)?.drawable != null }
            println("$name: ${view.javaClass.simpleName} shows its first image")
        }

        val dialog = sdk.showInterstitialView(host, "3003")
        // The returned object wraps a Dialog, which is checked as showing before it is dismissed.
        waitFor("the dialog") { dialog.dialog?.isShowing == true }
        println("interstitial dialog: shown, counting down")
        dialog.dismiss()

        RsSplashActivity.startSplashActivityForResult("3004", host, 1)
        // The splash is started for a result from the host; Robolectric only records that intent,
        // so the test builds the Activity from it itself.
        val splash = Robolectric.buildActivity(RsSplashActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup()
        waitFor("the splash") { splash.get().findViewById<ImageView>(R.id.xl_kp_main_img).drawable != null }
        println("splash: shows the plan's image")
        // Taken through pause, stop and destroy so it ends its lifecycle within the test.
        splash.pause().stop().destroy()

        var shujia: Shujia? = null
        sdk.showAdShujia(host, "3005", object : OnShujiaLisener() {
            override fun onShujiaSuccess(obj: Shujia, type: Int) { shujia = obj }
            override fun onShujiaFail(type: Int) {}
        })
        // shujia is set by the listener on the main thread, which waitFor runs.
        waitFor("the shujia data") { shujia != null }
        println("shujia: ${shujia!!.title} / ${shujia!!.description} -> ${shujia!!.jumpUrl}")

        val link = sdk.showAdTextLink(host, "3006", linkSlot, Color.BLUE, 14)
        waitFor("the text link") { link.childCount == 1 }
        println("text link: shown")

        // Reports are sent asynchronously, so the test waits until at least six have arrived
        // before printing them.
        waitFor("the reports") { ads.reports().size >= 6 }
        ads.reports().forEach { println("report: pos_id=${it["pos_id"]} ads_type=${it["ads_type"]} plan_id=${it["plan_id"]}") }
    }
}
