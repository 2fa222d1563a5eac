/*
 * Checks how reading rows are reconciled between the local Subscription table and the server when
 * a user logs in or sync() runs. Shelf.serverUser seeds the server with a subscribed list and
 * reading positions, and local() builds matching device rows. serverHistory() reads the server's
 * history back by comic id. local() always builds type 1 rows, which the tests compare with the
 * server's history, while rows(0) is compared with the server's subscribed list.
 */
package com.tormeren.manhua.utils

import com.google.gson.Gson
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.Shelf
import com.tormeren.manhua.Shelf.rows
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.utils.access.UserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscriptionUtilTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    /**
     * Blocks on the first response and keys the items by comic_id. If a comic appears twice,
     * associateBy keeps the later item.
     */
    private fun serverHistory() = Shelf.api.getHistories(1).blockingFirst().items!!.associateBy { it.comic_id }

    /**
     * read_chapter_id is derived as comic * 100 + 2, so comic 6 reads chapter 602 and comic 3
     * reads 302. The model JSON holds only the id.
     */
    private fun local(user: Int, comic: Int, page: Int, state: Int, at: Long) = Subscription(type = 1, status = 1, user_id = user,
            comic_id = comic, read_chapter_id = comic * 100 + 2, read_chapter_page = page, sync_state = state, updated_at = at,
            model = Gson().toJson(mapOf("id" to comic)))

    @Test
    fun loginBringsTheServersRowsInUploadsNewReadingAndDeletesRemovedRows() {
        val user = Shelf.serverUser(listOf(4), mapOf(5 to 2, 7 to 1))
        val at = serverHistory().getValue(7).updated_at
        // Comic 6 exists only on the device, marked new. Comic 7 is marked deleted 60 later than
        // the server's row for it.
        Shelf.db { it.insertAll(local(user.id, 6, 3, Subscription.SYNC_STATE_NEW, at), local(user.id, 7, 1, Subscription.SYNC_STATE_DELETED, at + 60)) }

        UserUtils.login(user)
        // After login, comic 7 must be gone locally and comic 6 uploaded. Comic 5, which exists
        // only on the server, must come down as chapter 501, page 2, marked downloaded.
        assertTrue(AppDriver.waitLive(stepMs = 50) { rows(1, 7).isEmpty() && rows(1, 6).singleOrNull()?.sync_state == Subscription.SYNC_STATE_UPLOADED })
        assertEquals(listOf(4), rows(0).map { it.comic_id })
        val read = rows(1, 5).single()
        assertEquals(Triple(501, 2, Subscription.SYNC_STATE_DOWNLOADED), Triple(read.read_chapter_id, read.read_chapter_page, read.sync_state))
        // The server must then hold 6 and no longer hold 7. Comic 6 carries chapter 602, page 3,
        // from the local row.
        assertTrue(AppDriver.waitLive(stepMs = 50) { serverHistory().let { 6 in it && 7 !in it } })
        assertEquals(602 to 3, serverHistory().getValue(6).let { it.read_chapter_id to it.read_page })
    }

    @Test
    fun theNewerOfDeviceAndServerWins() {
        val user = Shelf.serverUser(emptyList(), mapOf(2 to 3, 3 to 3))
        val at = serverHistory().getValue(2).updated_at
        // Comic 2's device row is 100 older than the server's, and comic 3's is 100 newer. The
        // server's comic 2 wins (chapter 201, page 3), and the device's comic 3 wins and is
        // uploaded (page 4).
        Shelf.db { it.insertAll(local(user.id, 2, 1, Subscription.SYNC_STATE_UPLOADED, at - 100), local(user.id, 3, 4, Subscription.SYNC_STATE_NEW, at + 100)) }

        UserUtils.login(user)
        assertTrue(AppDriver.waitLive(stepMs = 50) { rows(1, 2).single().sync_state == Subscription.SYNC_STATE_DOWNLOADED })
        assertEquals(201 to 3, rows(1, 2).single().let { it.read_chapter_id to it.read_chapter_page })
        assertEquals(302 to 4, rows(1, 3).single().let { it.read_chapter_id to it.read_chapter_page })
        assertTrue(AppDriver.waitLive(stepMs = 50) { serverHistory().getValue(3).read_page == 4 })
    }

    @Test
    fun readingWhileOfflineReachesTheServerOnTheNextSync() {
        val user = Shelf.serverUser(emptyList(), mapOf(5 to 2))
        UserUtils.login(user)
        assertTrue(AppDriver.waitLive(stepMs = 50) { rows(1, 5).singleOrNull()?.sync_state == Subscription.SYNC_STATE_DOWNLOADED })
        Shelf.pass(1000)

        Shelf.offline()
        // The row is added while the server cannot be reached, so its upload does not get through.
        // The sync() after wifi returns must still deliver page 3.
        ComicUtil.addHistory(local(user.id, 8, 3, Subscription.SYNC_STATE_NEW, 0)).blockingFirst()
        Shelf.pass(2000) // reading offline: the upload that the new row starts is refused

        Shelf.network(wifi = true)
        SubscriptionUtil.sync()
        assertTrue(AppDriver.waitLive(stepMs = 50) { serverHistory()[8]?.read_page == 3 })
    }

    @Test
    fun unSubscribeCancelsWhatWasAddedAndLaterWorkStillRuns() {
        // The shared check receives the add and unsubscribe functions and asserts that
        // unsubscribing cancels what was added, while later work still runs.
        AppDriver.assertUnSubscribeCancels(SubscriptionUtil::addSubscribe, SubscriptionUtil::unSubscribe)
    }
}
