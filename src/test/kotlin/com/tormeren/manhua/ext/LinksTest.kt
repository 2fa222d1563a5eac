package com.tormeren.manhua.ext

import android.Manifest
import android.app.Activity
import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.UiSteps
import com.tormeren.manhua.modules.account.LoginActivity
import com.tormeren.manhua.modules.account.RegisterActivity
import com.tormeren.manhua.modules.comic.ChapterViewActivity
import com.tormeren.manhua.modules.comic.ComicDownloadActivity
import com.tormeren.manhua.modules.comic.ComicIndexActivity
import com.tormeren.manhua.modules.comic.ComicViewActivity
import com.tormeren.manhua.modules.comic.SearchActivity
import com.tormeren.manhua.modules.download.DownloadComicActivity
import com.tormeren.manhua.modules.download.DownloadIndexActivity
import com.tormeren.manhua.modules.main.MainFragment
import com.tormeren.manhua.modules.setting.FeedbackActivity
import com.tormeren.manhua.modules.setting.SettingGeneralActivity
import com.tormeren.manhua.modules.setting.SettingIndexActivity
import com.tormeren.manhua.modules.web.FullActivity
import com.tormeren.manhua.modules.web.H5Activity
import com.tormeren.manhua.modules.web.WebActivity
import com.tormeren.qinqinmh2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinksTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Reads the last URL handed to the screen's web_view through Robolectric's WebView shadow,
     * without any rendering.
     */
    private fun loaded(act: Activity) = shadowOf(act.findViewById<WebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun everyRouteKeyStartsItsScreenWithPathAndQuery() {
        val main = AppDriver.main()
        val routes = mapOf("list" to ComicIndexActivity::class, "comic" to ComicViewActivity::class,
                "chapter" to ChapterViewActivity::class, "search" to SearchActivity::class,
                "login" to LoginActivity::class, "register" to RegisterActivity::class,
                "comicDownload" to ComicDownloadActivity::class, "downloadIndex" to DownloadIndexActivity::class,
                "downloadComic" to DownloadComicActivity::class, "feedback" to FeedbackActivity::class,
                "setting" to SettingIndexActivity::class, "settingGeneral" to SettingGeneralActivity::class,
                "h5" to H5Activity::class)
        for ((key, cls) in routes) {
            main.jumpUri("sinmh://$key/7?a=b")
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(key, cls.java.name, intent.component!!.className)
            assertEquals("$key/7", intent.getStringExtra("path"))
            assertEquals("a=b", intent.getStringExtra("query"))
        }
        // Neither an unknown key nor a scheme that is neither app nor web starts anything;
        // nextStartedActivity is null when nothing is queued, which also shows the loop consumed
        // every intent.
        main.jumpUri("sinmh://nowhere/1")
        main.jumpUri("ftp://x")
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun webLinksLoadTheirPages() {
        val main = AppDriver.main()
        val h5 = "http://127.0.0.1:18080/h5/about.html"
        for ((link, cls, url) in listOf(Triple(h5, WebActivity::class, h5),
                Triple("sinmh-h5://about.html", H5Activity::class, h5),
                Triple("sinmh://h5/about.html", H5Activity::class, h5),
                Triple("full://http://127.0.0.1:18080/h5/story.html", FullActivity::class, "http://127.0.0.1:18080/h5/story.html"),
                Triple("HTTPS://example.org/a", WebActivity::class, "HTTPS://example.org/a"))) {
            main.jumpUri(link)
            val act = AppDriver.follow<Activity>(main)!!.get()
            assertEquals(link, cls.java, act.javaClass)
            assertEquals(link, url, loaded(act))
        }
    }

    @Test
    fun aLinkToTheScreenOnTopReloadsIt() {
        // Granted ahead so no permission request waits on an answer.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val comic = UiSteps.open<ComicViewActivity>("sinmh://comic/1")
        assertTrue(AppDriver.waitLive { "星海旅人" in AppDriver.texts(comic) })
        // A link to another comic from the comic screen starts no activity; the same screen
        // replaces one title's content with the other's.
        comic.jumpUri("sinmh://comic/3")
        assertNull(shadowOf(comic).nextStartedActivity)
        assertTrue(AppDriver.waitLive { "雾城侦探" in AppDriver.texts(comic) && "星海旅人" !in AppDriver.texts(comic) })

        val main = AppDriver.main()
        // Main links switch pages inside MainActivity: main/main/youxi selects page 1 of the home
        // fragment's pager, and main/bookshelf selects page 2 of the main pager, with no activity
        // started.
        main.jumpUri("sinmh://main/main/youxi")
        assertNull(shadowOf(main).nextStartedActivity)
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        assertEquals(1, home.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
        main.jumpUri("sinmh://main/bookshelf")
        assertEquals(2, main.findViewById<ViewPager>(R.id.vp_main).currentItem)
    }
}
