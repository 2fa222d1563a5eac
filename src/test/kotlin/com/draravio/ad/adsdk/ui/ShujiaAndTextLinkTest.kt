/*
 * Tests the two text-based ad forms. showAdShujia hands a Shujia object to an OnShujiaLisener, and
 * showAdTextLink fills a returned view group with one TextView. The first Shujia call takes its
 * data from the network and the second from the cache, told apart by the type passed to the
 * listener. Other tests answer plans with an empty plan_data list or make reports fail, then check
 * what each form still shows. Reports are read back per pos_id from the local server.
 */
package com.draravio.ad.adsdk.ui

import android.app.Application
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView
import com.draravio.ad.adsdk.DraravioTestBase
import com.draravio.ad.adsdk.RsSDK
import com.draravio.ad.adsdk.bean.Shujia
import com.draravio.ad.adsdk.listener.OnShujiaLisener
import com.draravio.ad.adsdk.ui.activity.RsWebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShujiaAndTextLinkTest : DraravioTestBase() {

    /**
     * Records the last Shujia handed over and the type from either callback; type stays 0 until
     * one arrives, which the waits poll.
     */
    private class Host : OnShujiaLisener() {
        var shujia: Shujia? = null
        var type = 0
        override fun onShujiaSuccess(obj: Shujia, type: Int) {
            shujia = obj
            this.type = type
        }

        override fun onShujiaFail(type: Int) {
            this.type = type
        }
    }

    @Test
    fun shujiaHandsThePlansDataToTheHostFromTheNetworkThenFromTheCache() {
        RsSDK.getInstance().init(host, "0")
        val first = Host()
        RsSDK.getInstance().showAdShujia(host, "3005", first)
        waitFor("the shujia data") { first.type != 0 }
        assertEquals(OnShujiaLisener.IMG_FROM_NETWORK, first.type)
        val shujia = first.shujia!!
        assertEquals("Shujia title", shujia.title)
        assertEquals("Shujia description", shujia.description)
        assertTrue(shujia.jumpUrl.endsWith("/draravio/landing/shujia"))
        // meta reaches the host as one JSON string rather than as separate fields.
        assertEquals("{\"author\":\"Stand-in\",\"chapters\":12.0}", shujia.meta)
        assertNotNull(shujia.bitmap)

        val second = Host()
        RsSDK.getInstance().showAdShujia(host, "3005", second)
        waitFor("the cached shujia data") { second.type != 0 }
        // The second call for the same pos_id is served from the cache the first call filled, and
        // its Shujia names the cached image file.
        assertEquals(OnShujiaLisener.IMG_FROM_CACHE, second.type)
        assertEquals("shujia-1.png", second.shujia!!.imgName)
        assertEquals("Shujia title", second.shujia!!.title)
        // Each of the two calls sends one report with ads_type 11, each sent once its image was
        // available.
        waitFor("the reports") { reportsFor("3005").size == 2 }
        assertEquals("11", reportsFor("3005")[0]["ads_type"])
        for (report in reportsFor("3005"))
            assertTrue("sent once the image is there", report["load_success"]!!.toLong() >= report["start_load"]!!.toLong())
    }

    @Test
    fun textLinkShowsTheDescriptionAndOpensTheClickUrl() {
        RsSDK.getInstance().init(host, "0")
        val container = FrameLayout(host)
        // The colour argument is applied to the TextView, whose text is the plan's description.
        val link = RsSDK.getInstance().showAdTextLink(host, "3006", container, Color.BLUE, 14)
        waitFor("the text link") { link.childCount == 1 }
        val text = link.getChildAt(0) as TextView
        assertEquals("Read the stand-in's new chapter", text.text.toString())
        assertEquals(Color.BLUE, text.currentTextColor)

        // A click on the text opens the web page at the plan's textlink landing URL and sends a
        // report with ads_type 13.
        text.performClick()
        val web = shadowOf(host).nextStartedActivity
        assertTrue(web.getStringExtra(RsWebviewActivity.URL)!!.endsWith("/draravio/landing/textlink"))
        waitFor("the report") { reportsFor("3006").isNotEmpty() }
        assertEquals("13", reportsFor("3006")[0]["ads_type"])
    }

    @Test
    fun anAnswerWithoutPlansFailsTheShujiaAndShowsNoTextLink() {
        // With an empty plan_data list and nothing cached yet, the Shujia fails with
        // NO_IMG_FROM_CACHE.
        val asked = answerPlans("""{"code":0,"msg":"ok","data":{"plan_data":[]}}""")
        RsSDK.getInstance().init(host, "0")
        val shujia = Host()
        RsSDK.getInstance().showAdShujia(host, "3005", shujia)
        waitFor("the shujia's failure") { shujia.type != 0 }
        assertEquals(OnShujiaLisener.NO_IMG_FROM_CACHE, shujia.type)
        val link = RsSDK.getInstance().showAdTextLink(host, "3006", FrameLayout(host), Color.BLUE, 14)
        // Both plan requests are counted, one for each form, before the test checks that the link
        // stayed empty.
        waitFor("the text link's plan request") { asked.get() == 2 }
        settle()
        assertEquals(0, link.childCount)
    }

    @Test
    fun reportsThatFailWithoutAMessageLeaveTheShujiaAndTextLinkShown() {
        // Both report attempts are counted, yet the Shujia still arrives from the network and the
        // link still holds its one TextView.
        val tried = dropReports()
        RsSDK.getInstance().init(host, "0")
        val shujia = Host()
        RsSDK.getInstance().showAdShujia(host, "3005", shujia)
        val link = RsSDK.getInstance().showAdTextLink(host, "3006", FrameLayout(host), Color.BLUE, 14)
        waitFor("both reports tried") { tried.get() == 2 }
        settle()
        assertEquals(OnShujiaLisener.IMG_FROM_NETWORK, shujia.type)
        assertEquals(1, link.childCount)
    }
}
