/*
 * Drives a comic search screen: typed or submitted keywords lead to paged comic list queries
 * through the presenter, and an empty keyword shows a list of blocks instead. The first keyword
 * and sort come from the launching intent's path, and extra parameters come from its query string.
 * Both feed _queryMap, which updateQueryMap refreshes from mPageSorter, mPageIndex and mKeyword
 * before every request. Results arrive through showComicList and showBlocks and are appended to
 * the lists the adapters hold. A new keyword or sorter tab resets to page 1 via clearData, and
 * load-more raises the page.
 */
package com.tormeren.manhua.modules.comic

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tormeren.manhua.adapters.comic.ComicListAdapter
import com.tormeren.manhua.adapters.main.BlocksAdapter
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.comic.SorterItem
import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.entities.TabEntity
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.ext.parseQuery
import com.tormeren.manhua.modules.base.BaseRefreshActivity
import com.tormeren.manhua.mvp.contracts.comic.ComicSearchContract
import com.tormeren.manhua.mvp.presenters.comic.ComicSearchPresenter
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.ToastUtils

class SearchActivity : BaseRefreshActivity<ComicSearchPresenter, Comic>(), ComicSearchContract.View {

    private var mSearchActive: Boolean = false
    private var mKeywordView: TextView? = null
    private var mWaiting: Boolean = false
    private var mSearchTask: Runnable? = null
    /**
     * Last keyword actually searched; search and afterTextChanged compare the field text with it
     * to skip repeats, and initQueryParams may preset it from the intent path.
     */
    private var mKeyword: String = ""
    private val mHandler: Handler = Handler()
    private var mPageIndex = 1
    /**
     * Current sort slug; initSorter highlights the tab whose slug matches it.
     */
    private var mPageSorter = "click"
    /**
     * List order fixes tab positions: position 0 is post, 1 is update and 2 is click, and
     * onTabSelect indexes back into this list.
     */
    private val mSorterData = listOf(
            SorterItem(1, "上架", R.drawable.sort_post, R.drawable.sort_post_active, "post"),
            SorterItem(2, "更新", R.drawable.sort_update, R.drawable.sort_update_active, "update"),
            SorterItem(3, "点击", R.drawable.sort_click, R.drawable.sort_click_active, "click")
    )
    private var mViewSorter: CommonTabLayout? = null
    val mBlockList = mutableListOf<ManhuaBlock>()
    private var mComicListAdapter: ComicListAdapter? = null
    private var mBlocksAdapter: BlocksAdapter? = null
    private var mRecyclerBlock: RecyclerView? = null

    /**
     * Request parameters sent to getComicList; sort, page and keywords are overwritten before each
     * request, and any other keys come from the intent query.
     */
    private val _queryMap = mutableMapOf("sort" to "click", "page" to "1", "keywords" to "")

    override fun initWidget() {
        mKeywordView = findViewById(R.id.search_keyword )
        mKeywordView?.setOnEditorActionListener( object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Pressing the editor action searches at once; any debounced task still pending
                // then finds the keyword unchanged and returns early in search.
                val imm = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                search()
                return true
            }
        })

        mKeywordView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {val keywords = s?.toString() ?: return
                if (keywords == mKeyword) return else lazySearch()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // initQueryParams must run before initSorter so the tab chosen from the intent path is the
        // one selected.
        initQueryParams()
        initSorter()
        super.initWidget()
    }
    // Debounces typing: the search runs one second after the last change.
    private fun lazySearch() {
        mHandler.removeCallbacks(mSearchTask)
        mSearchTask = object : Runnable{
            override fun run() {
                search()
            }
        }

        mHandler.postDelayed(mSearchTask, 1000)
    }
    private fun search() {
        val keywords = mKeywordView?.text ?: return
        // Typing back to the text already searched is ignored here and in afterTextChanged, so
        // only a real change triggers a new query; the results shown stay as they are.
        if (mKeyword == keywords.toString()) {
            return
        }
        // Page and list are cleared only for a new keyword.
        clearData()
        mKeyword = keywords.toString()
        // Empty keyword: the sorter and results hide and the block list shows again with the
        // blocks it already holds; no request is sent.
        if (mKeyword.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_sorter)?.visibility = View.GONE
            mRecycler?.visibility = View.GONE
            mRecyclerBlock?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_sorter)?.visibility = View.VISIBLE
            mRecycler?.visibility = View.VISIBLE
            mRecyclerBlock?.visibility = View.GONE
            loadData()
        }
    }

    private fun initQueryParams() {
        // Each non-empty path segment other than search is a sorter slug or else the keyword, with
        // later segments winning; e.g. search/update/abc gives sorter update and keyword abc.
        val path = intent.getStringExtra("path") ?: ""
        val slugs = path.split("/")
        slugs.forEach {
            when {
                it.isNotEmpty() && it != "search" -> {
                    when (it) {
                        "update", "click", "post" -> {
                            mPageSorter = it
                        }
                        else -> mKeyword = it
                    }
                }
            }
        }
        val query = intent.getStringExtra("query") ?: ""
        // Every key of the parsed query is copied into _queryMap, so sort, page or keywords given
        // here are replaced by updateQueryMap at the next load.
        val sanitizer = query.parseQuery()
        sanitizer.parameterSet.forEach { key ->
            _queryMap[key] = sanitizer.getValue(key)
        }
    }
    override fun initData() {
        // With a keyword from the intent the base class loading runs; otherwise the presenter is
        // asked for the blocks shown on an empty search.
        if (mKeyword.isNotEmpty()) {
            super.initData()
        } else {
            mPresenter.getBlocks()
        }
    }
    private fun updateQueryMap() {
        // E.g. sorter update, page 3 and keyword abc give sort=update, page=3, keywords=abc.
        _queryMap["sort"] = mPageSorter
        _queryMap["page"] = mPageIndex.toString()
        _queryMap["keywords"] = mKeyword
    }
    override fun loadData() {
        updateQueryMap()
        mPresenter.getComicList(_queryMap)
    }
    /**
     * Returns to page 1 and the top of the list before the base class clears its data; search uses
     * it for a new keyword and reloadData uses it for a new sort.
     */
    override fun clearData() {
        _queryMap["page"] = "1"
        mPageIndex = 1
        mRecycler?.scrollToPosition(0)
        super.clearData()
    }
    private fun reloadData() {
        clearData()
        loadData()
    }
    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }
    private fun initSorter() {
        // Cast with as?, so a missing or different view leaves mViewSorter null and every later
        // call on it is skipped.
        mViewSorter = findViewById<View>(R.id.tab_sorter) as? CommonTabLayout
        val tabSorter = arrayListOf<CustomTabEntity>()
        // Stays 0 if no slug matches mPageSorter; with the default click it becomes 2.
        var currentTab = 0
        for ((i, sorter) in mSorterData.withIndex()) {
            if (sorter.slug == mPageSorter) {
                currentTab = i
            }
            tabSorter.add(TabEntity(sorter.name, sorter.iconActive, sorter.icon))
        }
        mViewSorter?.setTabData(tabSorter)
        mViewSorter?.setCurrentTab(currentTab)

        // The listener is attached after setCurrentTab, so the initial selection does not reach
        // reloadData; a later tab change keeps the keyword and restarts from page 1.
        mViewSorter?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mPageSorter = mSorterData[position].slug
                reloadData()
            }
            override fun onTabReselect(position: Int) {
            }
        })
    }
    override fun initRecyclerView() {
        mRecycler?.setHasFixedSize(true)
        mComicListAdapter = ComicListAdapter(mList, R.layout.comic_item_search)
        // A grid with one span, so results lay out as a single column.
        val layoutManager = GridLayoutManager(mContext, 1)
        mRecycler?.layoutManager = layoutManager
        mRecycler?.adapter = mComicListAdapter
        // Opens the clicked comic by handing a sinmh comic uri with its id to jumpUri.
        mComicListAdapter?.setOnItemClickListener { _, _, position ->
            val uri = "sinmh://comic?id=${mList[position].id}"
            mContext?.apply {
                this.jumpUri(uri)
            }
        }
        mComicListAdapter?.setOnLoadMoreListener({
            // Load-more is ignored until mMeta is set; after that it either asks for the next page
            // or ends the footer with a toast.
            if (mMeta == null) return@setOnLoadMoreListener
            if (hasMore()) {
                mPageIndex += 1
                loadData()
            } else {
                ToastUtils.showToast("没有更多了")
                mComicListAdapter?.loadMoreEnd()
            }
        }, mRecycler)
        // The block list is set up in the same step and reads from mBlockList, which showBlocks
        // fills.
        mRecyclerBlock = findViewById(R.id.recycler_search_blocks)
        mRecyclerBlock?.setHasFixedSize(true)
        mBlocksAdapter = BlocksAdapter(mBlockList)
        val llManager = LinearLayoutManager(mContext)
        mRecyclerBlock?.layoutManager = llManager
        mRecyclerBlock?.adapter = mBlocksAdapter
    }

    override fun showComicList(comicList: List<Comic>) {
        // Appends, so pages accumulate until clearData empties the list.
        mList.addAll(comicList)
        finishTask()
    }
    override fun showBlocks(blocks: List<ManhuaBlock>) {
        // Appended rather than replaced.
        mBlockList.addAll(blocks)
        finishBlocksTask()
    }
    override fun finishTask() {
        // The footer state follows hasMore after each page: loadMoreComplete allows another load,
        // and loadMoreEnd stops further loads.
        complete()
        mComicListAdapter?.notifyDataSetChanged()
        if (hasMore()) {
            mComicListAdapter?.loadMoreComplete()
        } else {
            mComicListAdapter?.loadMoreEnd()
        }
    }
    private fun finishBlocksTask() {
        mBlocksAdapter?.notifyDataSetChanged()
    }
    override fun initToolbar() {
        super.initToolbar()
        val cancel = findViewById<TextView>(R.id.navigation_cancel)
        // Cancel closes the screen.
        cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        title = "搜索漫画"
    }

    override fun showError(msg: String) {
        super.showError(msg)
        // Marks the load-more footer as failed so the user can retry the page that could not be
        // loaded; the page raised for it is taken back.
        if (mPageIndex > 1) mPageIndex--
        mComicListAdapter?.loadMoreFail()
        mComicListAdapter?.notifyDataSetChanged()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (!mSearchActive) {
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_comic_search
    }
}
