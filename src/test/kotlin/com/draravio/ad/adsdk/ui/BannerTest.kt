/*
 * Drives the banner ad end to end in Robolectric. RsSDK shows an HFBannerlayout whose ViewPager
 * pages on the plan's display time, stops for pause calls, opens RsWebviewActivity on a click and
 * sends reports that the local server records. Time advances only by idling the main looper, so
 * paging is checked at exact simulated seconds. Further tests cover the image cache under external
 * storage that is used once the server is gone, reports that fail, RsBannerView's own pager, and a
 * download the web page cannot hand to any app.
 */
package com.draravio.ad.adsdk.ui

import android.app.Application
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.draravio.ad.adsdk.DraravioTestBase
import com.draravio.ad.adsdk.RsSDK
import com.draravio.ad.adsdk.ui.activity.RsWebviewActivity
import com.tormeren.qinqinmh2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class BannerTest : DraravioTestBase() {

    /**
     * Shows the banner for pos_id 3001 in a fresh container set as the host's content. It returns
     * the ViewPager and its first page once that page has a drawable.
     */
    private fun showBanner(): Pair<ViewPager, ImageView> {
        val container = RelativeLayout(host)
        host.setContentView(container)
        // The double bang makes a null banner fail the test here.
        val banner = RsSDK.getInstance().showAdBanner(host, "3001", container)!!
        assertTrue(banner is HFBannerlayout)
        // The pager is expected as the banner's first child.
        val pager = banner.getChildAt(0) as ViewPager
        waitFor("the first page") { pager.childCount > 0 && (pager.getChildAt(0) as ImageView).drawable != null }
        return pager to pager.getChildAt(0) as ImageView
    }

    @Test
    fun bannerPagesOnDisplayTimesPausesOpensTheClickUrlAndReports() {
        RsSDK.getInstance().init(host, "0")
        val (pager, page) = showBanner()
        val looper = shadowOf(Looper.getMainLooper())

        // Two seconds in, the pager is still on page 0; one more second makes three, the plan's
        // display time, and it moves to page 1.
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(0, pager.currentItem)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("the plan's display_time is 3 s", 1, pager.currentItem)

        // onPause with the banner's pos_id stops paging: ten idle seconds leave the pager on page
        // 1.
        RsSDK.getInstance().onPause(arrayOf("3001"))
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(1, pager.currentItem)
        RsSDK.getInstance().onResume(arrayOf("3001"))
        // A manual pause stops paging just as onPause does, even right after onResume.
        RsSDK.getInstance().PauseAdManually(arrayOf("3001"))
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(1, pager.currentItem)
        RsSDK.getInstance().ResumeAdManually(arrayOf("3001"))
        // The wait lets the second page's image load before the next 3 s step is timed to reach
        // page 2.
        waitFor("the second page") { (pager.getChildAt(1) as ImageView).drawable != null }
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(2, pager.currentItem)

        // A click on the first page opens RsWebviewActivity with the plan's landing URL as its URL
        // extra.
        page.performClick()
        val web = shadowOf(host).nextStartedActivity
        assertEquals(RsWebviewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra(RsWebviewActivity.URL)!!.endsWith("/draravio/landing/banner"))
        // Building the activity from that intent shows that the WebView it puts in ll_blank_view
        // loaded exactly that URL.
        val page2 = Robolectric.buildActivity(RsWebviewActivity::class.java, web).setup().get()
        val webView = page2.findViewById<LinearLayout>(R.id.ll_blank_view).getChildAt(0) as WebView
        assertEquals(web.getStringExtra(RsWebviewActivity.URL), shadowOf(webView).lastLoadedUrl)

        // The first recorded report belongs to plan 101 with ads_type 1 and user 2001. A
        // load_success no earlier than start_load shows the report follows the image load.
        waitFor("reports") { reportsFor("3001").size >= 2 }
        val report = reportsFor("3001")[0]
        assertEquals("101", report["plan_id"])
        assertEquals("1", report["ads_type"])
        assertEquals("2001", report["user_id"])
        assertTrue("sent once the image has loaded", report["load_success"]!!.toLong() >= report["start_load"]!!.toLong())
    }

    @Test
    fun aFailedRequestFallsBackToACachedImage() {
        RsSDK.getInstance().init(host, "0")
        showBanner()
        // Images for pos_id 3001 are cached under the external storage directory, in the package
        // name's 3001/img folder.
        val cache = File(Environment.getExternalStorageDirectory(), host.packageName + "/3001/img")
        waitFor("the image in the cache") { cache.list()?.isNotEmpty() == true }
        // The banner is removed and the server stopped, so the second showBanner can get its image
        // and click URL only from what was cached.
        RsSDK.getInstance().removeBanner(arrayOf("3001"))
        server.stop(0)

        val (_, page) = showBanner()
        page.performClick()
        val web = shadowOf(host).nextStartedActivity
        assertTrue(web.getStringExtra(RsWebviewActivity.URL)!!.endsWith("/draravio/landing/banner"))
    }

    @Test
    fun aReportThatFailsWithoutAMessageLeavesTheBannerPaging() {
        // tried counts the report attempts that dropReports makes fail.
        val tried = dropReports()
        RsSDK.getInstance().init(host, "0")
        val (pager, _) = showBanner()
        waitFor("a report tried") { tried.get() > 0 }
        settle()
        // Three seconds after the failed report the pager still moves to page 1, so the failure
        // does not stop the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun rsBannerViewHoldsItsPagerOfFiveSlides() {
        val banner = RsBannerView(host)
        // RsBannerView is built on its own, without init or a plan, and its xl_viewpager adapter
        // reports five slides.
        assertEquals(5, banner.findViewById<ViewPager>(R.id.xl_viewpager).adapter!!.count)
    }

    @Test
    fun aDownloadThatNoAppCanOpenLeavesTheWebPageOpen() {
        val intent = Intent(host, RsWebviewActivity::class.java).putExtra(RsWebviewActivity.URL, "http://127.0.0.1:${server.address.port}/draravio/landing/banner")
        val page = Robolectric.buildActivity(RsWebviewActivity::class.java, intent).setup().get()
        val webView = page.findViewById<LinearLayout>(R.id.ll_blank_view).getChildAt(0) as WebView
        // checkActivities(true) makes Robolectric throw when no activity resolves a started
        // intent, so the apk download finds no app to open it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(webView).downloadListener.onDownloadStart("http://127.0.0.1/comic.apk", "Mozilla/5.0", "", "application/vnd.android.package-archive", 1024)
        // The page must survive that failure rather than finish.
        assertFalse(page.isFinishing)
    }
}
