package com.tormeren.manhua.modules.comic

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.Shelf
import com.tormeren.manhua.UiSteps
import com.tormeren.manhua.UiSteps.tab
import com.flyco.tablayout.CommonTabLayout
import com.tormeren.manhua.adapters.comic.ComicListAdapter
import com.tormeren.qinqinmh2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ComicIndexTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }

        fun ids(rv: RecyclerView) = (rv.adapter as ComicListAdapter).data.map { it.id }
    }

    @Test
    fun sorterAndFilterPanelChangeTheListAndAnItemOpensTheComic() {
        val act = UiSteps.open<ComicIndexActivity>("sinmh://list/maoxian")
        val rv = act.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(AppDriver.waitLive { ids(rv) == listOf(1, 4, 8) }) // filter maoxian, sort update
        tab(act.findViewById(R.id.tab_sorter), 0) // 上架: newest first
        assertTrue(AppDriver.waitLive { ids(rv) == listOf(4, 1, 8) })

        tab(act.findViewById(R.id.tab_filter), 1) // 地区 panel
        val panel = act.findViewById<RecyclerView>(R.id.recycler_filter_item)
        assertEquals(View.VISIBLE, panel.visibility)
        // Panel rows are laid out later, so position 2 is polled for before it is clicked.
        assertTrue(AppDriver.waitLive { panel.findViewHolderForAdapterPosition(2) != null })
        panel.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // 日漫
        // Choosing a filter value closes the panel.
        assertEquals(View.GONE, panel.visibility)
        assertTrue(AppDriver.waitLive { ids(rv) == listOf(4) }) // maoxian-riman

        assertTrue(AppDriver.waitLive { rv.findViewHolderForAdapterPosition(0) != null })
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The item opens ComicViewActivity with its id in the query extra, id=4 for the one comic
        // left.
        val comic = shadowOf(act).nextStartedActivity
        assertEquals(ComicViewActivity::class.java.name, comic.component!!.className)
        assertEquals("id=4", comic.getStringExtra("query"))
    }

    @Test
    fun pagesLoadOnScrollUntilTheLastPage() {
        val act = UiSteps.open<ComicIndexActivity>("sinmh://list/click")
        val rv = act.findViewById<RecyclerView>(R.id.recycler)
        // The first page holds at least five items, and scrolling to the last one requests the
        // next page.
        assertTrue(AppDriver.waitLive { ids(rv).size >= 5 })
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        // After the next page arrives, all eight comics are listed in the server's order for this
        // list.
        assertTrue(AppDriver.waitLive { ids(rv) == listOf(3, 6, 1, 4, 2, 5, 7, 8) })
        // A second scroll to the end adds nothing: after 1.5 s the count is still 8 and the footer
        // shows the end text.
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        AppDriver.waitLive(1500) { false }
        assertEquals(8, ids(rv).size)
        assertTrue("没有更多了" in AppDriver.texts(act))
    }

    @Test
    fun aLinksKeywordAndSortAreSearchedWith() {
        val act = UiSteps.open<ComicIndexActivity>("sinmh://list?keyword=o&sort=post")
        val rv = act.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(AppDriver.waitLive { ids(rv).isNotEmpty() })
        assertEquals(listOf(3, 4, 1, 2), ids(rv)) // fog, kendo, voyager, bento: newest first
        // sort=post selects tab 0.
        assertEquals(0, act.findViewById<CommonTabLayout>(R.id.tab_sorter).currentTab) // 上架
    }

    @Test
    fun aPageThatFailedLoadsWhenTheFooterIsTapped() {
        val act = UiSteps.open<ComicIndexActivity>("sinmh://list/update")
        val rv = act.findViewById<RecyclerView>(R.id.recycler)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650)) // the first page is asked for
        assertTrue(AppDriver.waitFor { ids(rv).size == 5 })              // and shown; not laid out yet, so page 2 waits
        Shelf.offline() // page 2 is not in the cache
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        // The failed page request leaves the retry text in the footer.
        assertTrue(AppDriver.waitLive { "加载失败，点击重试" in AppDriver.texts(act) })
        Shelf.network(wifi = true)
        UiSteps.tap(act, "加载失败，点击重试")
        // Back online, tapping the footer loads page 2, bringing the list to eight comics.
        assertTrue(AppDriver.waitLive { ids(rv).size > 5 })
        assertEquals(listOf(7, 6, 3, 1, 4, 2, 5, 8), ids(rv))
    }
}
