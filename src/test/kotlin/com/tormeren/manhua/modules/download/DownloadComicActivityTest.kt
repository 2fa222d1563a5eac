/*
 * Tests the per-comic download screen against rows and files that Offline.store writes into the
 * app database. Each test starts from an empty database, stores one comic with chapter statuses,
 * opens the screen by its sinmh URI and waits for a done label. From there the tests write rows as
 * the downloader would, tap chapters, edit, select and delete, and check the rows, chapter files
 * and comic counts. The statuses used are 1 (done, with page files), 10 (waiting), 11
 * (downloading) and 20 (shown with the failed label).
 */
package com.tormeren.manhua.modules.download

import com.tormeren.manhua.UiSteps
import android.app.Activity
import android.os.Looper
import android.widget.CheckBox
import com.tormeren.manhua.ext.jumpUri
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.beans.comic.ChapterImage
import com.tormeren.manhua.modules.comic.ChapterViewActivity
import com.tormeren.manhua.modules.comic.ComicDownloadActivity
import com.tormeren.manhua.modules.comic.ComicViewActivity
import com.tormeren.manhua.modules.download.Offline.db
import com.tormeren.manhua.AppDriver.io
import com.tormeren.manhua.UiSteps.tap
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadComicActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    /**
     * Each test gets an empty database before it stores its own comic.
     */
    @Before fun emptyDatabase() = Offline.clear()

    private val done = "下载完成，点击阅读"
    private val failed = "下载出错，点击继续下载"

    /**
     * Waits until a done chapter is shown, so every caller stores at least one chapter with status
     * 1.
     */
    private fun open(id: Int): DownloadComicActivity {
        val a = UiSteps.open<DownloadComicActivity>("sinmh://downloadComic?id=$id")
        assertTrue(AppDriver.waitLive(stepMs = 50) { done in AppDriver.texts(a) })
        return a
    }

    @Test
    fun chaptersShowProgressAndADoneOneOpensInTheReaderFromItsFiles() {
        Offline.store(3, mapOf(301 to 1, 302 to 10, 303 to 20))
        val a = open(3)
        assertTrue(AppDriver.texts(a).containsAll(listOf("等待下载", failed)))
        // the downloader's writes: the chapter's first page, then the chapter done and the comic's counts
        val row = io { db.chapterDao().getOne(302)!!.apply { status = 11; images = "[\"1.png\",\"\",\"\"]"; db.chapterDao().insertOne(this) } }
        assertTrue(AppDriver.waitLive(3000, 50) { "下载中1/3" in AppDriver.texts(a) })
        // The chapter is written as done before the comic's counts are refreshed.
        io { db.chapterDao().insertOne(row.apply { status = 1 }); db.comicDao().getOne(3)!!.updateCount() }
        assertTrue(AppDriver.waitLive(3000, 50) { AppDriver.texts(a).count { it == done } == 2 })
        // The condition never holds, so this lets 1.5 s of further polling pass before the list's
        // items are counted.
        AppDriver.waitLive(1500, 50) { false }
        assertEquals(1, a.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)

        tap(a, failed)
        // Tapping a failed chapter sets it back to waiting (10).
        assertTrue(AppDriver.waitLive(stepMs = 50) { Offline.chapter(303)!!.status == 10 })

        tap(a, "第1话 失踪")
        val reader = AppDriver.follow<ChapterViewActivity>(a)!!.get()
        assertEquals("chapter/301", reader.intent.getStringExtra("path"))
        val pages = reader.findViewById<RecyclerView>(R.id.recycler).adapter as BaseQuickAdapter<*, *>
        assertTrue(AppDriver.waitLive(stepMs = 50) { pages.data.size == 3 })
        // The reader's pages are the chapter's files: the chapter path followed by 1.png to 3.png.
        assertEquals((1..3).map { FileUtils.getChapterPath(301) + "$it.png" }, pages.data.map { (it as ChapterImage).content })
    }

    @Test
    fun removeResetsTheSelectedChaptersAndDeletesTheirFilesOnly() {
        Offline.store(4, mapOf(401 to 1, 402 to 1))
        val a = open(4)
        tap(a, "编辑")
        tap(a, "第1话 入部")
        tap(a, "删除")
        assertTrue(AppDriver.waitLive(stepMs = 50) { "第1话 入部" !in AppDriver.texts(a) })
        AppDriver.waitLive(1000, 50) { false }
        assertEquals(listOf(done), AppDriver.texts(a).filter { it == done })
        // The removed chapter is reset to status 0 with no images and its folder is gone, while
        // chapter 402 keeps its status and its files and the comic counts one download.
        assertEquals(0 to "", Offline.chapter(401)!!.let { it.status to it.images })
        assertFalse(File(FileUtils.getChapterPath(401)).exists())
        assertEquals(1, Offline.chapter(402)!!.status)
        assertTrue(File(FileUtils.getChapterPath(402) + "3.png").exists())
        assertEquals(1, io { db.comicDao().getOne(4)!!.chapter_download })

        tap(a, "全选")
        tap(a, "删除")
        // Removing every chapter that is left finishes the screen.
        assertTrue(AppDriver.waitLive(stepMs = 50) { a.isFinishing })
        assertEquals(0, Offline.chapter(402)!!.status)
    }

    @Test
    fun onlineOpensTheComicPageAndAddOpensChapterSelection() {
        Offline.store(4, mapOf(401 to 1))
        val a = open(4)
        tap(a, "在线阅读")
        val online = shadowOf(a).nextStartedActivity
        assertEquals(ComicViewActivity::class.java.name to "comic/4", online.component!!.className to online.getStringExtra("path"))
        tap(a, "下载更多")
        val add = shadowOf(a).nextStartedActivity
        assertEquals(ComicDownloadActivity::class.java.name to "comicDownload/4", add.component!!.className to add.getStringExtra("path"))
    }

    @Test
    fun afterARemovalSelectAllChecksTheChaptersLeftAndThenClearsThem() {
        Offline.store(4, mapOf(401 to 1, 402 to 1, 403 to 1))
        val a = open(4)
        tap(a, "编辑")
        tap(a, "第1话 入部")
        tap(a, "删除")
        assertTrue(AppDriver.waitLive(stepMs = 50) { "第1话 入部" !in AppDriver.texts(a) })
        val all = a.findViewById<CheckBox>(R.id.checkbox_all)
        tap(a, "全选")
        assertTrue(all.isChecked)
        // After the removal only two chapters remain, so select all counts two, not three.
        assertEquals(2, a.mChecked)
        tap(a, "全选")
        assertFalse(all.isChecked)
        assertEquals(0, a.mChecked)
    }

    @Test
    fun leavingWhileAChapterWaitsLeavesNoPollQueued() {
        Offline.store(3, mapOf(301 to 1, 302 to 10))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.jumpUri("sinmh://downloadComic?id=3")
        val screen = AppDriver.follow<DownloadComicActivity>(host)!!
        assertTrue(AppDriver.waitLive(stepMs = 50) { done in AppDriver.texts(screen.get()) })
        screen.pause().stop().destroy()
        val queued = StringBuilder()
        // Dumps the main looper's queue; any message that names DownloadComicActivity would be a
        // poll still waiting, and the dump becomes the failure message.
        Looper.getMainLooper().dump({ queued.appendLine(it) }, "")
        assertFalse(queued.toString(), DownloadComicActivity::class.java.name in queued)
    }
}
