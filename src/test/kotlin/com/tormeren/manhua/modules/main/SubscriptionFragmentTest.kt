/*
 * Tests the subscriptions tab of the bookshelf. For a logged-in user, deleting a selected comic
 * removes it on the server and the device, push mode turns a selected comic's update push off and
 * on in both places, and with both modes off a tap opens the comic. It also checks paging by
 * twenty, the login prompt a guest gets on push, and that a delete rejected with 401 keeps the
 * comic and hides the loading view.
 */
package com.tormeren.manhua.modules.main

import com.tormeren.manhua.UiSteps
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.Shelf
import com.tormeren.manhua.UiSteps.find
import com.tormeren.manhua.UiSteps.tap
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
class SubscriptionFragmentTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    /**
     * Subscriptions as the server returns them, to compare with the device rows.
     */
    private fun serverSubscriptions() = Shelf.api.getSubscriptions(1).blockingFirst().items!!

    @Test
    fun deletesAndPushesTheSelectedComicsThenOpensOne() {
        UserUtils.login(Shelf.serverUser(listOf(1, 3)))
        // Waits until both subscriptions are synced to the device before opening the shelf.
        AppDriver.waitLive(stepMs = 50) { Shelf.rows(0).size == 2 }
        val main = Shelf.bookshelf()
        val shelf = Shelf.shelf(main)
        val list = Shelf.shelfTab(main, 0).requireView()
        AppDriver.waitLive(stepMs = 50) { find(list, "星海旅人") != null && find(list, "雾城侦探") != null }

        shelf.findViewById<View>(R.id.iv_action_edit).performClick()
        tap(list, "星海旅人")
        tap(list, "删除")
        AppDriver.waitLive(stepMs = 50) { ShadowToast.getTextOfLatestToast() == "指定漫画删除完成" }
        assertEquals(listOf(3), serverSubscriptions().map { it.comic_id })
        assertEquals(listOf(3), Shelf.rows(0).map { it.comic_id })
        // Lets 500 ms pass before checking that the list no longer shows the title.
        Shelf.pass(500)
        assertTrue(find(list, "星海旅人") == null)

        shelf.findViewById<View>(R.id.iv_action_push).performClick()
        tap(list, "雾城侦探")
        tap(list, "取消推送")
        AppDriver.waitLive(stepMs = 50) { ShadowToast.getTextOfLatestToast() == "已关闭1部漫画的更新推送" }
        // Push off is written as app_push_status 0 on the server and on the device row; push on is
        // written as 1.
        assertEquals(0, serverSubscriptions().single().app_push_status)
        assertEquals(0, Shelf.rows(0).single().app_push_status)
        tap(list, "雾城侦探")
        tap(list, "推送")
        AppDriver.waitLive(stepMs = 50) { ShadowToast.getTextOfLatestToast() == "已开启1部漫画的更新推送" }
        assertEquals(1, serverSubscriptions().single().app_push_status)
        assertEquals(1, Shelf.rows(0).single().app_push_status)

        // Tapping the push icon again leaves push mode, so the next tap opens comic 3.
        shelf.findViewById<View>(R.id.iv_action_push).performClick()
        tap(list, "雾城侦探")
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ComicViewActivity::class.java.name to "id=3", opened.component!!.className to opened.getStringExtra("query"))
    }

    @Test
    fun theListIsPagedByTwenty() {
        val user = Shelf.newUser()
        Shelf.pass(1000)
        // 25 rows with updated_at 1 to 25 for the new user, more than one page of 20.
        Shelf.db { dao ->
            for (n in 1..25) dao.insertOne(Subscription(type = 0, status = 1, user_id = user.id, comic_id = 1000 + n, updated_at = n.toLong(),
                    model = Gson().toJson(mapOf("id" to 1000 + n, "title" to "漫画$n", "author" to "", "last_chapter_name" to "", "cover" to ""))))
        }
        val main = Shelf.bookshelf()
        val fragment = Shelf.shelfTab(main, 0)
        val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.recycler)
        AppDriver.waitLive(stepMs = 50) { recycler.adapter!!.itemCount == 21 }                  // 20 comics and the footer
        // Scrolls until the other 5 arrive: 25 comics and the footer make 26.
        AppDriver.waitLive(stepMs = 50) { recycler.scrollBy(0, 3000); recycler.adapter!!.itemCount == 26 }
        // The footer then says there is nothing more.
        AppDriver.waitLive(stepMs = 50) { find(fragment.requireView(), "没有更多了") != null }
        assertEquals(26, recycler.adapter!!.itemCount)
    }

    @Test
    fun aGuestIsToldToLogInAndAFailedDeleteKeepsTheComics() {
        val main = Shelf.bookshelf()
        val shelf = Shelf.shelf(main)
        val list = Shelf.shelfTab(main, 0).requireView()
        shelf.findViewById<View>(R.id.iv_action_push).performClick()
        tap(list, "推送")
        // With no login, push answers with a toast asking the user to log in.
        AppDriver.waitLive(stepMs = 50) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("您尚未登陆，请登陆后再次提交推送", UiSteps.toast())
        // The first shelf is finished before logging in, and a new one is opened for the user.
        main.finish()

        UserUtils.login(Shelf.serverUser(listOf(6)))
        AppDriver.waitLive(stepMs = 50) { Shelf.rows(0).size == 1 }
        // Replacing the access token makes the server reject the delete; the toast is expected to
        // contain 401.
        UserUtils.setAccessToken("revoked")
        val again = Shelf.bookshelf()
        val shelf2 = Shelf.shelf(again)
        val list2 = Shelf.shelfTab(again, 0).requireView()
        AppDriver.waitLive(stepMs = 50) { find(list2, "机械之心") != null }
        shelf2.findViewById<View>(R.id.iv_action_edit).performClick()
        tap(list2, "机械之心")
        tap(list2, "删除")
        AppDriver.waitLive(stepMs = 50) { ShadowToast.getTextOfLatestToast()?.contains("401") == true }
        assertEquals(1, Shelf.rows(0).size)
        // The failed delete keeps the device row and the title, and the loading view is not left
        // showing.
        assertTrue(find(list2, "机械之心") != null && !list2.findViewById<View>(R.id.loading).isShown)
    }
}
