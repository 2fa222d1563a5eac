/*
 * Tests the comic detail page: its three sections, the chapter groups and their sort toggle, and
 * the read button that resumes from history. It also covers subscription and notification for a
 * logged-in user and the error view for bad ids. open waits until the adapter holds a comic, a
 * chapters and a relation entity in that order. row scrolls to a position and waits for its view
 * holder, because RecyclerView only binds rows it lays out. nextPath joins the path and query
 * extras of the next started activity into one string, such as chapter/101?page=0, so link targets
 * compare as text.
 */
package com.tormeren.manhua.modules.comic

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.Shelf
import com.tormeren.manhua.UiSteps
import com.tormeren.manhua.adapters.comic.ComicChapterCategoryAdapter
import com.tormeren.manhua.adapters.comic.ComicChapterItemAdapter
import com.tormeren.manhua.adapters.comic.ComicViewAdapter
import com.tormeren.manhua.beans.comic.ComicEntity
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.modules.account.LoginActivity
import com.tormeren.utils.access.UserUtils
import com.tormeren.qinqinmh2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComicViewTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    @Before fun grant() {
        // Granted to the application before each test, so any check for this permission finds it
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    private fun entities(act: ComicViewActivity) = (act.findViewById<RecyclerView>(R.id.recycler).adapter as ComicViewAdapter).data

    private fun open(link: String): ComicViewActivity {
        val act = UiSteps.open<ComicViewActivity>(link)
        assertTrue(AppDriver.waitLive { entities(act).map { it.itemType } == listOf(ComicEntity.TYPE_COMIC, ComicEntity.TYPE_CHAPTERS, ComicEntity.TYPE_RELATION) })
        return act
    }

    private fun row(act: ComicViewActivity, pos: Int): View {
        val rv = act.findViewById<RecyclerView>(R.id.recycler)
        rv.scrollToPosition(pos)
        assertTrue(AppDriver.waitLive { rv.findViewHolderForAdapterPosition(pos) != null })
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Null when nothing was started; a missing extra would print as null in the template, so
     * comicDownload/5? shows an empty query extra.
     */
    private fun nextPath(act: ComicViewActivity) = shadowOf(act).nextStartedActivity?.let { "${it.getStringExtra("path")}?${it.getStringExtra("query")}" }

    @Test
    fun comicPageShowsTheComicChaptersAndRelationsAndReadsTheFirstChapter() {
        val act = open("sinmh://comic/1")
        assertTrue(AppDriver.waitLive { AppDriver.texts(act).contains("星海旅人") })
        // The relation entity holds a single block, 相关推荐.
        assertEquals("相关推荐", entities(act)[2].blocks.single().title)

        // Row 1 is the chapters entity, which holds a nested list of groups.
        val groups = row(act, 1).findViewById<RecyclerView>(R.id.activity_recycler_view)
        assertEquals(listOf("连载", "番外"), (groups.adapter as ComicChapterCategoryAdapter).data.map { it.category.name })
        assertTrue(AppDriver.waitLive { groups.findViewHolderForAdapterPosition(0) != null })
        val group = groups.findViewHolderForAdapterPosition(0)!!.itemView
        val chapters = group.findViewById<RecyclerView>(R.id.group_items).adapter as ComicChapterItemAdapter
        assertEquals(listOf(101, 102, 103), chapters.data.map { it.id })
        group.findViewById<View>(R.id.group_action).performClick() // asc -> desc
        assertEquals(listOf(103, 102, 101), chapters.data.map { it.id })

        // With no history, reading starts at the first chapter's page 0.
        row(act, 0).findViewById<View>(R.id.tv_read_now).performClick()
        assertEquals("chapter/101?page=0", nextPath(act))
    }

    @Test
    fun aChapterGroupWithoutChaptersLeavesTheOtherGroupsShownOnTheComicAndDownloadPages() {
        val act = open("sinmh://comic/7")
        val groups = row(act, 1).findViewById<RecyclerView>(R.id.activity_recycler_view)
        // One of the three groups has no chapters, and the other groups' chapters must still
        // appear on both pages.
        assertEquals(listOf("连载", "番外", "单行本"), (groups.adapter as ComicChapterCategoryAdapter).data.map { it.category.name })
        assertTrue(AppDriver.waitLive { AppDriver.texts(act).containsAll(listOf("第3话 晚饭", "番外 母星来信")) })
        val download = UiSteps.open<ComicDownloadActivity>("sinmh://comicDownload/7")
        assertTrue(AppDriver.waitLive { "番外 母星来信" in AppDriver.texts(download) })
    }

    @Test
    fun readContinuesFromTheHistoryRow() {
        // A history row for the current user at comic 2, chapter 202, page 2.
        val history = Subscription(type = 1, user_id = UserUtils.userId, comic_id = 2, read_chapter_id = 202, read_chapter_page = 2)
        // insertOne returns the row id, which is kept so that the row can be deleted at the end.
        Shelf.db { history.id = it.insertOne(history) }
        val act = open("sinmh://comic?id=2")
        row(act, 0).findViewById<View>(R.id.tv_read_now).performClick()
        assertEquals("chapter/202?page=2", nextPath(act))
        Shelf.db { it.delete(history) } // the database outlives the test
    }

    @Test
    fun guestIsSentToLoginAndAUsersSubscriptionReachesServerAndDatabase() {
        var act = open("sinmh://comic/5")
        act.findViewById<View>(R.id.iv_subscription).performClick()
        // A guest tapping the subscription icon is sent to LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)

        val user = Shelf.newUser()
        // Reopened so that the page loads with the new user logged in.
        act = open("sinmh://comic/5")
        fun local() = Shelf.db { it.getOneByComic(0, 5, user.id) }
        fun remote() = Shelf.api.getSubscriptions(1).blockingFirst().items!!
        act.findViewById<View>(R.id.iv_subscription).performClick()
        // The local row appears asynchronously, and the server list is checked once it exists.
        assertTrue(AppDriver.waitLive { local() != null })
        assertEquals(listOf(5), remote().map { it.comic_id })
        // The label is polled, because row 0 shows 已订阅 only after it has been rebound.
        assertTrue(AppDriver.waitLive { row(act, 0).findViewById<TextView>(R.id.tv_subscription).text == "已订阅" })

        // The notify toggle sets app_push_status to 1, both locally and on the server.
        row(act, 0).findViewById<View>(R.id.ll_notify).performClick()
        assertTrue(AppDriver.waitLive { local()?.app_push_status == 1 })
        assertEquals(1, remote().single().app_push_status)

        act.findViewById<View>(R.id.iv_subscription).performClick() // unsubscribe
        // Unsubscribing removes the local row and empties the server's list.
        assertTrue(AppDriver.waitLive { local() == null })
        assertEquals(0, remote().size)

        ((act.findViewById<View>(R.id.iv_subscription).parent as ViewGroup).getChildAt(0)).performClick() // 下载
        // The download button opens comicDownload/5 with an empty query extra.
        assertEquals("comicDownload/5?", nextPath(act))
        // Logs out, so the new user does not carry over into later tests.
        UserUtils.logout()
    }

    @Test
    fun unknownOrEmptyIdShowsTheErrorView() {
        // Both a link with an id the server does not know and a link with no id must end on the
        // error view.
        for (link in listOf("sinmh://comic/999", "sinmh://comic")) {
            val act = UiSteps.open<ComicViewActivity>(link)
            val content = act.findViewById<ViewGroup>(android.R.id.content)
            // Searches the content view's children after the first for the error text; single()
            // fails if it finds none or more than one.
            val error = (1 until content.childCount).mapNotNull { content.getChildAt(it).findViewById<TextView>(R.id.tv_error) }.single() // BaseActivity's error view
            // The link is the failure message, so a failure names the case that failed.
            assertTrue(link, AppDriver.waitLive { error.isShown && error.text.isNotEmpty() })
            assertTrue(entities(act).isEmpty())
        }
    }

    @Test
    fun toolbarSubscribeAndShareDoNothingUntilTheComicHasLoaded() {
        Shelf.newUser()
        val act = UiSteps.open<ComicViewActivity>("sinmh://comic/999")
        Shelf.pass(1500) // its load has failed
        act.findViewById<View>(R.id.iv_subscription).performClick()
        ((act.findViewById<View>(R.id.iv_subscription).parent as ViewGroup).getChildAt(2)).performClick() // 分享
        // Neither subscribe nor share starts an activity or closes the page while no comic has
        // loaded.
        assertEquals(null, shadowOf(act).nextStartedActivity)
        assertTrue(!act.isFinishing)
        UserUtils.logout()
    }
}
