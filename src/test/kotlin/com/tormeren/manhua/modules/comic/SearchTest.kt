/*
 * Drives the search screen under Robolectric against the test server. The first test walks one
 * session: a hot-search tag starts a new search screen, typing is debounced before results arrive,
 * the sorter tab reorders them, a word with no match leaves an empty but visible list without the
 * network-failure text, clearing the word brings the blocks back and hides the sorter, and cancel
 * finishes the activity. The second test checks that searching the same word again keeps page 1,
 * so scrolling appends page 2 after it.
 */
package com.tormeren.manhua.modules.comic

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.UiSteps
import com.tormeren.manhua.UiSteps.tab
import com.tormeren.manhua.modules.comic.ComicIndexTest.Companion.ids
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
class SearchTest {
    companion object {
        /**
         * Reads AppDriver.server once before any test of the class runs.
         */
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    @Test
    fun typingSearchesSorterOrdersEmptyShowsBlocksCancelCloses() {
        val act = UiSteps.open<SearchActivity>("sinmh://search")
        val blocks = act.findViewById<RecyclerView>(R.id.recycler_search_blocks)
        // Both texts mean the blocks are bound; before that the view holder at position 0 could be
        // null.
        assertTrue(AppDriver.waitLive { AppDriver.texts(act).containsAll(listOf("星海", "搜索排行")) })
        // a hot-search tag searches its word
        blocks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ViewGroup>(R.id.tag_container_layout).getChildAt(0).performClick()
        assertEquals("search/星海", shadowOf(act).nextStartedActivity.getStringExtra("path"))
        val rv = act.findViewById<RecyclerView>(R.id.recycler)
        val keyword = act.findViewById<EditText>(R.id.search_keyword)

        keyword.setText("星")
        // The condition never holds, so this only lets 500 ms pass before the check below.
        AppDriver.waitLive(500) { false }
        assertEquals(emptyList<Int>(), ids(rv)) // debounced: not yet sent
        assertTrue(AppDriver.waitLive { ids(rv) == listOf(1, 7) }) // most clicked first
        assertEquals(View.GONE, blocks.visibility)
        tab(act.findViewById(R.id.tab_sorter), 0) // 上架
        // The 上架 order puts 7 before 1, the reverse of the click order.
        assertTrue(AppDriver.waitLive { ids(rv) == listOf(7, 1) })

        keyword.setText("没有这本")
        assertTrue(AppDriver.waitLive { ids(rv).isEmpty() })
        assertEquals(View.VISIBLE, rv.visibility)
        // An empty result is shown as an empty list, not as a failed request.
        assertTrue(AppDriver.texts(act).none { it == "网络请求失败" })

        keyword.setText("")
        assertTrue(AppDriver.waitLive { blocks.visibility == View.VISIBLE })
        assertEquals(View.GONE, act.findViewById<View>(R.id.ll_sorter).visibility)

        act.findViewById<View>(R.id.navigation_cancel).performClick()
        assertTrue(act.isFinishing)
    }

    @Test
    fun searchingTheSameWordAgainKeepsTheResultsAndTheirPaging() {
        val act = UiSteps.open<SearchActivity>("sinmh://search")
        val rv = act.findViewById<RecyclerView>(R.id.recycler)
        val keyword = act.findViewById<EditText>(R.id.search_keyword)
        keyword.setText("e")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)) // the debounced search is sent
        assertTrue(AppDriver.waitFor { ids(rv) == listOf(3, 6, 1, 4, 2) }) // page 1, most clicked first
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)               // the keyboard's search key, same word
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        assertTrue(AppDriver.waitLive { ids(rv).size != 5 })
        assertEquals(listOf(3, 6, 1, 4, 2, 5, 7), ids(rv))
    }
}
