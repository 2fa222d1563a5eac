package com.tormeren.manhua.modules.web

import android.app.Activity
import android.view.KeyEvent
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.UiSteps
import com.tormeren.qinqinmh2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
        /**
         * Base for every page the tests load; each test appends a page name to it.
         */
        const val SITE = "http://127.0.0.1:18080/h5/"
    }

    private fun web(a: Activity) = a.findViewById<WebView>(R.id.web_view)

    private fun back(a: Activity) {
        // Sends a full down and up pair, so the back key is handled whichever of the two events
        // the activity acts on.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // Lets 200 ms pass for the key to be handled before the caller checks the result.
        AppDriver.waitFor(200) { false }
    }

    /**
     * [url] recorded in the page's history, then a link in the page opens [next]; back returns to
     * [url], then leaves. (That each link loads its page is LinksTest.webLinksLoadTheirPages.)
     */
    private fun backGoesThroughHistory(a: Activity, url: String, next: String) {
        shadowOf(web(a)).pushEntryToHistory(url)
        web(a).loadUrl(next)
        shadowOf(web(a)).pushEntryToHistory(next)
        back(a)
        // One back must step to the earlier history entry and keep the activity open. Only the
        // next back, with no history left, finishes it.
        assertEquals(url, web(a).url)
        assertFalse(a.isFinishing)
        back(a)
        assertTrue(a.isFinishing)
    }

    @Test
    fun webAndH5PagesShowTheirTitleAndGoBackThroughHistory() {
        // The same checks run for the http link and the sinmh-h5 link, which open different
        // activities.
        for (link in listOf(SITE + "about.html", "sinmh-h5://about.html")) { // WebActivity, H5Activity
            val a = UiSteps.open<Activity>(link)
            // Calls the chrome client directly with the title, as a loaded page would report it.
            // The toolbar must then show that title.
            shadowOf(web(a)).webChromeClient.onReceivedTitle(web(a), "关于我们")
            assertEquals(link, "关于我们", a.findViewById<Toolbar>(R.id.toolbar).title)
            backGoesThroughHistory(a, SITE + "about.html", SITE + "feedback.html")
        }
    }

    @Test
    fun aFullScreenPageGoesBackThroughHistory() {
        val a = UiSteps.open<FullActivity>("full://${SITE}story.html")
        backGoesThroughHistory(a, SITE + "story.html", SITE + "about.html")
    }
}
