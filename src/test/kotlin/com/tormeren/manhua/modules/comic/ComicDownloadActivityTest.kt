/*
 * Drives the chapter download picker and checks its toasts and what it writes to the download
 * database behind Offline.db. The tests cover choosing chapters, select all, the login gate and a
 * repeated link. Each test starts from an empty database through Offline.clear, and open waits
 * until a named chapter's text is on screen, so taps land on loaded rows. Chapters are chosen by
 * tapping their titles, and the label 已选择N话 reports how many are chosen.
 */
package com.tormeren.manhua.modules.comic

import com.tormeren.manhua.UiSteps
import android.app.Activity
import android.content.Intent
import android.view.View
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.modules.account.LoginActivity
import com.tormeren.manhua.modules.download.Offline
import com.tormeren.manhua.modules.download.Offline.db
import com.tormeren.manhua.AppDriver.io
import com.tormeren.manhua.UiSteps.tap
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ComicDownloadActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    /**
     * Clears stored chapters before every test, so rows queued in one test never count in another.
     */
    @Before fun emptyDatabase() = Offline.clear()

    private fun open(id: Int, first: String): ComicDownloadActivity {
        val a = UiSteps.open<ComicDownloadActivity>("sinmh://comicDownload/$id")
        // Polls in 50 ms steps, and the assertion fails the test if the chapter never appears.
        assertTrue(AppDriver.waitLive(stepMs = 50) { first in AppDriver.texts(a) })
        return a
    }

    @Test
    fun addQueuesTheChosenChaptersWithTheirComicAndGroups() {
        Offline.login()
        val a = open(6, "第2话 约定")
        // Two chapters from different groups, 602 in 连载 and 651 in 番外.
        tap(a, "第2话 约定")
        tap(a, "番外 维修日")
        assertTrue("已选择2话" in AppDriver.texts(a))
        tap(a, "开始下载")
        assertTrue(AppDriver.waitLive(stepMs = 50) { a.isFinishing })
        assertEquals("成功添加2个章节到下载队列", ShadowToast.getTextOfLatestToast())
        io {
            // Every chapter of comic 6 is stored: the two chosen get status 10 and the other two
            // get 0.
            assertEquals(mapOf(601 to 0, 602 to 10, 603 to 0, 651 to 10), db.chapterDao().getByComicId(6).associate { it.id to it.status })
            val comic = db.comicDao().getOne(6)!!
            // chapter_download on the comic row counts the two queued chapters.
            assertEquals("机械之心" to 2, comic.name to comic.chapter_download)
            // The chapters' groups are stored too, under ids 1 and 2.
            assertEquals(listOf("连载", "番外"), db.chapterCategoryDao().getAllByIds(intArrayOf(1, 2)).map { it.name })
        }
    }

    @Test
    fun storedChaptersShowTheirStateAndSelectAllTogglesOnlyTheOthers() {
        // Chapter 501 is stored with status 1 and 502 with status 10 before the screen opens.
        Offline.store(5, mapOf(501 to 1, 502 to 10))
        val a = open(5, "第1话 新店长")
        val done = UiSteps.row(a, "第1话 新店长")
        // The status-1 chapter shows the success mark, and a chapter that was not stored shows
        // none.
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.iv_success_bg).visibility)
        assertEquals(View.GONE, UiSteps.row(a, "第3话 下雨天").findViewById<View>(R.id.iv_success_bg).visibility)
        // 全选 reports two chosen, and the button label switches to 全部取消.
        tap(a, "全选")
        assertTrue(AppDriver.texts(a).containsAll(listOf("已选择2话", "全部取消")))
        assertEquals(View.VISIBLE, UiSteps.row(a, "番外 午睡").findViewById<View>(R.id.iv_selected_bg).visibility)
        tap(a, "全部取消")
        assertTrue(AppDriver.texts(a).containsAll(listOf("已选择0话", "全选")))
        // Deselecting everything leaves the finished chapter's success mark in place.
        assertEquals(View.VISIBLE, UiSteps.row(a, "第1话 新店长").findViewById<View>(R.id.iv_success_bg).visibility)
    }

    @Test
    fun addSendsAGuestToLoginAndNeedsAChoice() {
        // While logged out, 开始下载 starts LoginActivity instead of queuing anything.
        UserUtils.logout()
        val a = open(3, "第1话 失踪")
        tap(a, "第1话 失踪")
        tap(a, "开始下载")
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        Offline.login()
        // Tapping the same chapter again deselects it, so nothing is chosen when the download is
        // started.
        tap(a, "第1话 失踪")
        tap(a, "开始下载")
        assertEquals("没有选中任何章节", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // No chapter rows were written for comic 3.
        assertTrue(io { db.chapterDao().getByComicId(3).isEmpty() })
    }

    @Test
    fun aNewIntentReloadsTheChaptersWithNoChoiceLeft() {
        Offline.login()
        // A plain host activity follows the link, so jumpUri starts the picker and
        // AppDriver.follow returns a controller for it that can deliver newIntent.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.jumpUri("sinmh://comicDownload/6")
        val screen = AppDriver.follow<ComicDownloadActivity>(host)!!
        val a = screen.get()
        assertTrue(AppDriver.waitLive(stepMs = 50) { "第2话 约定" in AppDriver.texts(a) })
        tap(a, "第2话 约定")
        assertTrue("已选择1话" in AppDriver.texts(a))
        screen.newIntent(Intent(a.intent))                       // the same link followed again
        assertTrue(AppDriver.waitLive(stepMs = 50) { "第2话 约定" in AppDriver.texts(a) })
        // Lets another second pass in 50 ms steps, so the reload started by the new intent
        // finishes before the tap.
        AppDriver.waitLive(1000, 50) { false }
        tap(a, "开始下载")
        // The choice made before the new intent is gone, so nothing is queued and the screen stays
        // open.
        assertEquals("没有选中任何章节", ShadowToast.getTextOfLatestToast())
        assertTrue("已选择0话" in AppDriver.texts(a))
        assertFalse(a.isFinishing)
    }
}
