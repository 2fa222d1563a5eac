/*
 * Tests the home screens of the main activity against the test server. The home tab's manhua list
 * must bind its blocks in order with one view type per style, and taps on nested items, the search
 * button and the top tabs open the comic list, a comic, search and the story web page. The
 * category tab's blocks must come back the same after a pull to refresh. A last test binds one
 * block row twice, as a recycled row, to check that its more action follows the block bound last.
 */
package com.tormeren.manhua.modules.main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SegmentTabLayout
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.Shelf
import com.tormeren.manhua.UiSteps
import com.tormeren.manhua.adapters.main.BlocksAdapter
import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.modules.comic.ComicIndexActivity
import com.tormeren.manhua.modules.comic.ComicViewActivity
import com.tormeren.manhua.modules.comic.SearchActivity
import com.tormeren.manhua.modules.web.FullActivity
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.rx.handleResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    private fun blocks(root: android.view.View): RecyclerView = root.findViewById(R.id.recycler)

    /**
     * The view type of each adapter item in order, used to check which block kinds were bound.
     */
    private fun types(rv: RecyclerView) = (rv.adapter as BlocksAdapter).let { a -> (0 until a.data.size).map { a.getItemViewType(it) } }

    /** Taps the [pos]-th item of the nested list in block row [row]. */
    private fun tapNested(rv: RecyclerView, row: Int, pos: Int) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the outer row and
        // the inner item must already be bound.
        val inner = rv.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(R.id.recyclerview)
        inner.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    @Test
    fun homeShowsBlocksByTypeOpensLinksSearchAndStory() {
        val main = AppDriver.main()
        // MainFragment holds the top tabs and pager; the manhua list is a child fragment of it.
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        val manhua = home.childFragmentManager.fragments.filterIsInstance<MainManhuaFragment>().single()
        val rv = blocks(manhua.requireView())
        // carousel, nav, 3 columns, banner, 2 columns, 1 column, 4 columns, tags
        assertTrue(AppDriver.waitLive { types(rv) == listOf(1, 2, 13, 3, 12, 11, 14, 21) })
        // These texts show that the nested lists are bound too.
        assertTrue(AppDriver.waitLive { AppDriver.texts(main).containsAll(listOf("排行", "热门推荐")) })

        tapNested(rv, 1, 0) // nav "排行"
        val list = shadowOf(main).nextStartedActivity
        assertEquals(ComicIndexActivity::class.java.name, list.component!!.className)
        // The nav item opens the comic list by the path list/click.
        assertEquals("list/click", list.getStringExtra("path"))
        tapNested(rv, 2, 0) // first comic of "热门推荐"
        assertEquals("comic/3", shadowOf(main).nextStartedActivity.also {
            assertEquals(ComicViewActivity::class.java.name, it.component!!.className) }.getStringExtra("path"))

        home.requireView().findViewById<ImageView>(R.id.action_search).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val tabs = home.requireView().findViewById<SegmentTabLayout>(R.id.stlTabs)
        val pager = home.requireView().findViewById<ViewPager>(R.id.viewPager)
        // Tab 1 switches the pager to page 1.
        UiSteps.tab(tabs, 1)
        AppDriver.waitLive(300) { false }
        assertEquals(1, pager.currentItem)
        // Tab 2 opens the story page in FullActivity instead of a pager page, and the tabs and
        // pager must go back to 0 afterwards.
        UiSteps.tab(tabs, 2)
        val story = shadowOf(main).nextStartedActivity
        assertEquals(FullActivity::class.java.name, story.component!!.className)
        assertEquals("http://127.0.0.1:18080/h5/story.html", story.getStringExtra("uri"))
        assertTrue(AppDriver.waitLive(2000) { pager.currentItem == 0 && tabs.currentTab == 0 })
    }

    @Test
    fun categoryShowsItsBlocksAndPullToRefreshReplacesThem() {
        val main = AppDriver.main()
        UiSteps.tab(main.findViewById(R.id.tab_main), 1)
        assertEquals(1, main.findViewById<ViewPager>(R.id.vp_main).currentItem)
        val category = main.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().single()
        val rv = blocks(category.requireView())
        // In the types listed for home, these are a nav row, tags and three columns.
        assertTrue(AppDriver.waitLive { types(rv) == listOf(2, 21, 13) })
        assertTrue(AppDriver.waitLive { rv.findViewHolderForAdapterPosition(0) != null }) // laid out (the pager's scroll is not drawn here)

        val refresh = category.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh)
        // Waits for the first load to finish, so the refresh below starts from a finished state.
        assertTrue(AppDriver.waitLive { !refresh.isRefreshing })
        // The spinner is set by hand as a pull would leave it; the reload must clear it and rebind
        // the same block types.
        refresh.isRefreshing = true
        category.onRefresh() // what the layout calls when pulled
        assertTrue(AppDriver.waitLive { !refresh.isRefreshing })
        assertEquals(listOf(2, 21, 13), types(rv))
    }

    @Test
    fun aSectionRowReusedForALinkedSectionShowsItsMoreAction() {
        // Fetches one category's blocks from the server and wraps the first 3-column block as a
        // list item with its title and link.
        fun col3(category: String, query: Map<String, String> = emptyMap()) = Shelf.api.getManhuaBlock(category, query)
                .compose(handleResult()).blockingFirst().first { it.style == "block-col-3" }.let { ManhuaBlock(it.title, it.link, block = it) }
        val adapter = BlocksAdapter(mutableListOf(col3("index", mapOf("name" to "relation")), col3("category")))
        val list = Robolectric.buildActivity(Activity::class.java).setup().get().let { RecyclerView(it).apply { layoutManager = LinearLayoutManager(it) } }
        // One holder is created and bound twice, so the second bind must undo what the first one
        // set.
        val row = adapter.createViewHolder(list, ManhuaBlock.TYPE_BLOCK_COL_3)
        adapter.bindViewHolder(row, 0) // 相关推荐 has no link: no "更多"
        assertEquals(View.GONE, row.getView<View>(R.id.section_action).visibility)
        adapter.bindViewHolder(row, 1) // the row reused, as a list does, for 全部漫画, which links to the comic list
        assertEquals("全部漫画", row.getView<TextView>(R.id.section_title).text.toString())
        assertEquals(View.VISIBLE, row.getView<View>(R.id.section_action).visibility)
    }
}
