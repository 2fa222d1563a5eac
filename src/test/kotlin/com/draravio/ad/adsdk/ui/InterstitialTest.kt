/*
 * Tests the two interstitial forms RsSDK offers. showInterstitialAds returns a CYBannerlayout
 * placed in a container, and showInterstitialView returns a holder whose dialog has a countdown
 * and closes on a click. Each test waits for the image and then for the report the local server
 * records under the pos_id, checking ads_type, plan_id and clickClose. The last test answers plan
 * requests with a body lacking data and checks that neither form shows anything.
 */
package com.draravio.ad.adsdk.ui

import android.app.Application
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.draravio.ad.adsdk.DraravioTestBase
import com.draravio.ad.adsdk.RsSDK
import com.tormeren.qinqinmh2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InterstitialTest : DraravioTestBase() {

    @Test
    fun showInterstitialAdsPutsTheInterstitialInTheContainer() {
        RsSDK.getInstance().init(host, "0")
        val container = RelativeLayout(host)
        host.setContentView(container)
        val view = RsSDK.getInstance().showInterstitialAds(host, "3002", container)
        assertTrue(view is CYBannerlayout)
        // The image arrives in the first page of the layout's ViewPager.
        val pager = view!!.getChildAt(0) as ViewPager
        // The cast is nullable because the pager may have no page yet while the plan loads.
        waitFor("the interstitial's image") { (pager.getChildAt(0) as ImageView?)?.drawable != null }
        waitFor("its report") { reportsFor("3002").isNotEmpty() }
        assertEquals("9", reportsFor("3002")[0]["ads_type"])
    }

    @Test
    fun showInterstitialViewShowsTheDialogWithACountdownAndClose() {
        RsSDK.getInstance().init(host, "0")
        val dialog = RsSDK.getInstance().showInterstitialView(host, "3003")
        // The dialog is shown later, so isShowing is polled.
        waitFor("the dialog") { dialog.dialog?.isShowing == true }
        val image = dialog.dialog!!.findViewById<FrameLayout>(R.id.xl_fl_main_img).getChildAt(0) as ImageView
        assertTrue(image.drawable != null)
        val count = dialog.dialog!!.findViewById<TextView>(R.id.xl_cp_timecount)
        // The countdown starts at the plan's display_time, 5, and must then drop below it.
        assertEquals("the plan's display_time", "5", count.text.toString())
        waitFor("a countdown tick") { count.text.toString().toInt() < 5 }

        // A click on the countdown closes the ad: a report with clickClose 1 follows, and the
        // holder is no longer added.
        count.performClick()
        waitFor("the close report") { reportsFor("3003").isNotEmpty() }
        assertFalse(dialog.isAdded)
        val report = reportsFor("3003")[0]
        assertEquals("1", report["clickClose"])
        assertEquals("3", report["ads_type"])
        assertEquals("103", report["plan_id"])
    }

    @Test
    fun planAnswersWithoutDataShowNoInterstitial() {
        // answerPlans makes plan requests return this body with no data and counts them; two are
        // awaited, one for each form.
        val asked = answerPlans("""{"code":0,"msg":"ok"}""")
        RsSDK.getInstance().init(host, "0")
        val container = RelativeLayout(host)
        host.setContentView(container)
        val pager = RsSDK.getInstance().showInterstitialAds(host, "3002", container)!!.getChildAt(0) as ViewPager
        val dialog = RsSDK.getInstance().showInterstitialView(host, "3003")
        waitFor("the plan requests") { asked.get() >= 2 }
        settle()
        // No page image and no added dialog show that neither form displayed the empty answer.
        assertTrue((pager.getChildAt(0) as ImageView?)?.drawable == null)
        assertFalse(dialog.isAdded)
    }
}
