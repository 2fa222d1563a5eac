/*
 * Tests the history tab of the bookshelf. For a logged-in user the list is ordered newest first by
 * the rows' updated_at, deleting a selected comic removes it on the server and on the device, and
 * with edit mode off a tap opens the comic. For a guest, a history row with user 0 is deleted from
 * the device and from the list.
 */
package com.tormeren.manhua.modules.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.Shelf
import com.tormeren.manhua.UiSteps.find
import com.tormeren.manhua.UiSteps.tap
import com.tormeren.manhua.adapters.main.SubscriptionAdapter
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.modules.comic.ComicViewActivity
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    /**
     * Comic ids in the adapter's order, that is, as the list shows them.
     */
    private fun shown(fragment: androidx.fragment.app.Fragment) =
        (fragment.requireView().findViewById<RecyclerView>(R.id.recycler).adapter as SubscriptionAdapter).data.map { it.comic_id }

    @Test
    fun listsNewestFirstDeletesOnServerAndDeviceThenOpensAComic() {
        UserUtils.login(Shelf.serverUser(emptyList(), mapOf(2 to 1, 5 to 1, 8 to 1)))
        AppDriver.waitLive(stepMs = 50) { Shelf.rows(1).size == 3 }
        val read = Shelf.rows(1)
        // Setting updated_at to the comic id makes newest first mean 8, 5, 2.
        Shelf.db { dao -> read.forEach { dao.insertOne(it.apply { updated_at = comic_id.toLong() }) } }
        val main = Shelf.bookshelf()
        val shelf = Shelf.shelf(main)
        val fragment = Shelf.shelfTab(main, 1)
        val list = fragment.requireView()
        AppDriver.waitLive(stepMs = 50) { shown(fragment).size == 3 }
        assertEquals(listOf(8, 5, 2), shown(fragment))

        shelf.findViewById<View>(R.id.iv_action_edit).performClick()
        // 深海遗迹 is comic 8: after its removal 5 and 2 are left.
        tap(list, "深海遗迹")
        tap(list, "删除")
        AppDriver.waitLive(stepMs = 50) { ShadowToast.getTextOfLatestToast() == "指定漫画删除完成" }
        // The deletion reaches the server's history, the device rows and the shown list.
        assertEquals(setOf(5, 2), Shelf.api.getHistories(1).blockingFirst().items!!.map { it.comic_id }.toSet())
        assertEquals(setOf(5, 2), Shelf.rows(1).map { it.comic_id }.toSet())
        assertEquals(listOf(5, 2), shown(fragment))

        // A second tap on edit leaves edit mode, so the next tap on a title opens the comic
        // instead of selecting it.
        shelf.findViewById<View>(R.id.iv_action_edit).performClick()
        Shelf.pass(500)
        tap(list, "樱花便当")
        val opened = shadowOf(main).nextStartedActivity
        // The comic is opened by a query of its id, not by a path.
        assertEquals(ComicViewActivity::class.java.name to "id=2", opened.component!!.className to opened.getStringExtra("query"))
    }

    @Test
    fun aGuestsDeleteOnlyTouchesTheDevice() {
        // A history row (type 1) for user 0, written straight to the device as a guest would have
        // it.
        Shelf.db { it.insertOne(Subscription(type = 1, status = 1, user_id = 0, comic_id = 2001, updated_at = 4000000000,
                model = Gson().toJson(mapOf("id" to 2001, "title" to "游客读过", "author" to "", "last_chapter_name" to "", "cover" to "")))) }
        val main = Shelf.bookshelf()
        val shelf = Shelf.shelf(main)
        val fragment = Shelf.shelfTab(main, 1)
        AppDriver.waitLive(stepMs = 50) { find(fragment.requireView(), "游客读过") != null }
        shelf.findViewById<View>(R.id.iv_action_edit).performClick()
        tap(fragment.requireView(), "游客读过")
        tap(fragment.requireView(), "删除")
        AppDriver.waitLive(stepMs = 50) { ShadowToast.getTextOfLatestToast() == "指定漫画删除完成" }
        assertTrue(Shelf.rows(1, 2001).isEmpty())
        assertTrue(2001 !in shown(fragment))
    }
}
