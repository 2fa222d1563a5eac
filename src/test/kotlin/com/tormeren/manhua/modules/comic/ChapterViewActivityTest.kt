/*
 * Exercises the chapter reader against the test server. It covers continuous scrolling that
 * appends the following chapters and prepends the previous ones, the chapter list panel, saving
 * the read position, subscribing, and reading downloaded chapters when mobile data may not be
 * used. open polls in 50 ms steps until the adapter holds images or an error text is shown, so
 * every test starts from a settled first load. withDownloaded inserts a downloaded chapter into
 * the app database and deletes it in finally, and each test starts on Wi-Fi.
 */
package com.tormeren.manhua.modules.comic

import com.tormeren.manhua.UiSteps
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.Shelf
import com.tormeren.manhua.adapters.comic.ChapterImageAdapter
import com.tormeren.manhua.beans.comic.ChapterImage
import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.modules.account.LoginActivity
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChapterViewActivityTest {
    companion object {
        /**
         * Forces AppDriver.server to initialize once, before the first test.
         */
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    @Before fun wifi() {
        // Every test starts on Wi-Fi; tests that need mobile data switch to it themselves.
        Shelf.network(wifi = true)
    }

    private fun open(link: String): ChapterViewActivity {
        val reader = UiSteps.open<ChapterViewActivity>(link)
        // Either outcome ends the wait, images for a readable chapter or one of the error texts
        // for one that cannot load, and each test asserts which one it expects.
        AppDriver.waitLive(stepMs = 50) { images(reader).isNotEmpty() || error(reader) != null }
        return reader
    }

    /**
     * The adapter's data is cast to a typed list unchecked, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    private fun images(reader: ChapterViewActivity) =
        (reader.findViewById<RecyclerView>(R.id.recycler).adapter as ChapterImageAdapter).data as List<ChapterImage>

    /**
     * Looks for the generic request error first, then the mobile-data refusal; null when neither
     * text is on screen.
     */
    private fun error(reader: ChapterViewActivity) =
        (UiSteps.find(reader.window.decorView, "请求错误") ?: UiSteps.find(reader.window.decorView, "当前设置不允许使用移动网络阅读")) as TextView?

    private fun title(reader: ChapterViewActivity) = reader.findViewById<TextView>(R.id.tv_title).text.toString()

    /**
     * Scrolls by dy up to times times and stops as soon as done() holds. After each step it lets
     * 1000 ms pass in 50 ms steps with a predicate that never holds, so loads started by the
     * scroll can finish; 20 steps of 1500 px cover up to 30000 px.
     */
    private fun scroll(reader: ChapterViewActivity, dy: Int, times: Int, done: () -> Boolean) {
        val recycler = reader.findViewById<RecyclerView>(R.id.recycler)
        repeat(times) { if (!done()) { recycler.scrollBy(0, dy); AppDriver.waitLive(1000, 50) { false } } }
    }

    private fun firstVisible(reader: ChapterViewActivity) =
        (reader.findViewById<RecyclerView>(R.id.recycler).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    /** Runs [block] with chapter [id] of comic 7 stored as downloaded with [images], removed after. */
    private fun withDownloaded(id: Int, images: String, block: () -> Unit) {
        // status = 1 with a local path marks the chapter as downloaded; images is a JSON array of
        // file names that the reader joins to path, so a.jpg becomes /sdcard/sinmh/751/a.jpg.
        val chapter = Chapter(id, status = 1, comic_id = 7, images = images, path = "/sdcard/sinmh/$id/",
                model = Gson().toJson(mapOf("id" to id, "comic_id" to 7, "name" to "番外", "imageArray" to listOf<String>(), "path" to "")))
        val dao = AppUtils.getDatabase().chapterDao()
        AppDriver.io { dao.insertOne(chapter) }
        try {
            block()
        } finally {
            AppDriver.io { dao.delete(chapter) }
        }
    }

    @Test
    fun readsALinkedChapterOnThroughTheNextOnesToTheRecommendations() {
        val reader = open("sinmh://chapter/101")
        // At first only chapter 101's three pages are loaded.
        assertEquals(listOf(1, 2, 3).map { "http://127.0.0.1:18080/images/comic/101/$it.png" }, images(reader).map { it.content })
        assertEquals("第1话 启程 1/3", title(reader))
        val blocks = reader.findViewById<View>(R.id.layout_blocks)
        // The scroll stops once the recommendation blocks after the last chapter come into view.
        scroll(reader, 1500, 20) { blocks.isShown }
        // Three pages of 101, four of 102 and three of 103, ten in all, each chapter appended in
        // order as the end of the list was reached.
        assertEquals(List(3) { 101 } + List(4) { 102 } + List(3) { 103 }, images(reader).map { it.chapterId })
        assertTrue(blocks.isShown)
        assertTrue(UiSteps.find(blocks, "看了本章的人还在看") != null)
    }

    @Test
    fun scrollingBackLoadsThePreviousChapters() {
        val reader = open("sinmh://chapter/103")
        AppDriver.waitLive(stepMs = 50) { images(reader).size == 7 }          // 102 is fetched at once, above 103
        assertEquals("第3话 灯塔 1/3", title(reader))
        // Scrolls upward until 101's three pages have been prepended, making 10 images, and the
        // first item is visible.
        scroll(reader, -1500, 20) { images(reader).size == 10 && firstVisible(reader) == 0 }
        assertEquals(List(3) { 101 } + List(4) { 102 } + List(3) { 103 }, images(reader).map { it.chapterId })
        // The title follows the visible chapter, so it now shows 101's first page.
        assertEquals("第1话 启程 1/3", title(reader))
    }

    @Test
    fun theChapterListOpensAndJumps() {
        val reader = open("sinmh://chapter/101")
        // The list panel is opened from the bottom bar only after the chapter list has an adapter.
        AppDriver.waitLive(stepMs = 50) { reader.findViewById<RecyclerView>(R.id.recycler_chapters).adapter != null }
        UiSteps.tap(reader.findViewById<View>(R.id.bottom_bar), "目录")
        val panel = reader.findViewById<View>(R.id.layout_chapters)
        // The panel's rows appear asynchronously, so the chapter entry is polled for up to 2 s.
        AppDriver.waitLive(2000, 50) { UiSteps.find(panel, "第3话 灯塔") != null }
        UiSteps.tap(panel, "第3话 灯塔")
        // The jump replaces the list, so the first image belongs to 103 and no longer to 101.
        AppDriver.waitLive(stepMs = 50) { images(reader).firstOrNull()?.chapterId == 103 }
        assertEquals("第3话 灯塔 1/3", title(reader))
        // Choosing a chapter also closes the panel.
        assertTrue(!panel.isShown)
    }

    @Test
    fun thePositionIsSavedAfterAPauseAndThePageLinkReopensThere() {
        // A fresh user has no history row, so the checks below see only what this reader saves.
        Shelf.newUser()
        val reader = open("sinmh://chapter/101")
        Shelf.pass(500)                              // the comic and its history arrive
        val recycler = reader.findViewById<RecyclerView>(R.id.recycler)
        // Scrolling one pixel past the first page's height makes index 1 the first visible item.
        recycler.scrollBy(0, recycler.getChildAt(0).height + 1)
        assertEquals(1, firstVisible(reader))
        Shelf.pass(1000)
        assertTrue(Shelf.rows(1, 1).isEmpty())      // not yet: saving waits 2 s after the last move
        // 1000 + 1500 ms is 2.5 s after the scroll, past the 2 s delay, so the row now exists.
        Shelf.pass(1500)
        val row = Shelf.rows(1, 1).single()
        // First-visible index 1 is saved as page 3, and reopening with page=3 returns to index 1
        // with the title 2/3, so the save and the reopen must agree on this pair of numbers.
        assertEquals(101 to 3, row.read_chapter_id to row.read_chapter_page)
        assertEquals("第1话 启程", row.read_chapter_name)
        reader.finish()
        // The saved page is passed back in the link's page query.
        val again = open("sinmh://chapter/101?page=${row.read_chapter_page}")
        AppDriver.waitLive(3000, 50) { firstVisible(again) == 1 }
        assertEquals("第1话 启程 2/3", title(again))
    }

    @Test
    fun subscribingNeedsALoginThenAddsTheComicOnServerAndDevice() {
        val guest = open("sinmh://chapter/101")
        // With no login, tapping 订阅 starts LoginActivity instead of subscribing.
        UiSteps.tap(guest.findViewById<View>(R.id.bottom_bar), "订阅")
        assertTrue(LoginActivity::class.java.name in Shelf.started(guest))
        guest.finish()

        Shelf.newUser()
        val reader = open("sinmh://chapter/301")
        // The comic has loaded once its chapter list has an adapter, and only then is 订阅 tapped.
        AppDriver.waitLive(stepMs = 50) { reader.findViewById<RecyclerView>(R.id.recycler_chapters).adapter != null }
        UiSteps.tap(reader.findViewById<View>(R.id.bottom_bar), "订阅")
        AppDriver.waitLive(stepMs = 50) { ShadowToast.getTextOfLatestToast() == "操作成功" }
        // Chapter 301 belongs to comic 3, so the server's subscription list holds exactly that
        // comic.
        assertEquals(listOf(3), Shelf.api.getSubscriptions(1).blockingFirst().items!!.map { it.comic_id })
        // One local row for comic 3 matches the server side.
        assertEquals(1, Shelf.rows(0, 3).size)
    }

    @Test
    fun onMobileDataWithoutCellularReadingOnlyDownloadedChaptersOpen() {
        // Mobile data, which reading may not use here, so only a downloaded chapter can open.
        Shelf.network(wifi = false)
        withDownloaded(751, "[\"a.jpg\",\"b.jpg\"]") {
            val reader = open("sinmh://chapter/751")
            assertEquals(listOf("/sdcard/sinmh/751/a.jpg", "/sdcard/sinmh/751/b.jpg"), images(reader).map { it.content })
            // The local file type means pages come from disk, not from the server.
            assertEquals(ChapterImage.TYPE_LOCAL_FILE, images(reader)[0].type)
            // The title takes the stored model's name and counts the two stored pages.
            assertEquals("番外 1/2", title(reader))
        }
        val online = open("sinmh://chapter/752")
        // Chapter 752 is not downloaded, so it loads nothing and shows the mobile-data refusal.
        assertTrue(images(online).isEmpty())
        assertEquals("当前设置不允许使用移动网络阅读", error(online)?.text.toString())
    }

    @Test
    fun aPullToRefreshReloadsTheOpenedChapterNotThePrefetchedOne() {
        val reader = open("sinmh://chapter/103")
        AppDriver.waitLive(stepMs = 50) { images(reader).size == 7 }          // 102 is fetched at once, above 103
        reader.onRefresh() // what the layout calls when pulled
        Shelf.pass(2000)
        // The same seven images as before the refresh remain, four of 102 above three of 103.
        assertEquals(List(4) { 102 } + List(3) { 103 }, images(reader).map { it.chapterId })
    }

    @Test
    fun aDownloadedChapterWithoutPagesOpensAfterTheNextChapterCouldNotLoad() {
        withDownloaded(761, "[]") {
            val reader = open("sinmh://chapter/102")
            Shelf.network(wifi = false)                                       // no reading on mobile data: 103 can't load
            // Scrolls to the end of 102 until the refusal for 103 is shown.
            scroll(reader, 1500, 5) { UiSteps.find(reader.window.decorView, "当前设置不允许使用移动网络阅读") != null }
            reader.jumpUri("sinmh://chapter/761")                           // from the chapter list
            // Chapter 761's image list is the empty JSON array, so the reader ends with no images.
            AppDriver.waitLive(2000, 50) { images(reader).isEmpty() }
            Shelf.pass(500)
            // Half a second later the list is still empty and the reader has not closed itself.
            assertTrue(images(reader).isEmpty())
            assertTrue(!reader.isFinishing)
        }
    }
}
