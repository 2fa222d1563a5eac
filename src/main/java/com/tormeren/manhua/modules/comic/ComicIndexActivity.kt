/*
 * Shows a paged three-column grid of comics that can be sorted by one of three slugs and narrowed
 * by filter groups, with the starting sort and filters read from the launching intent's "path" and
 * "query" extras. initWidget parses the intent into _queryMap, builds the sorter tabs and asks the
 * presenter for filters, which come back through showFilter; comic pages come back through
 * showComicList. Every request goes through loadData, which first copies mPageSorter, mPageIndex
 * and mPageKeyword into _queryMap, so for those keys the fields win over the map. Changing sort or
 * filter calls reloadData, which resets to page 1 before loading. The open filter panel is tracked
 * by mFilterShow and mFilterActive, shared by the tab listeners, the mask and the back key.
 */
package com.tormeren.manhua.modules.comic

import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tormeren.manhua.adapters.comic.ComicFilterItemAdapter
import com.tormeren.manhua.adapters.comic.ComicListAdapter
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.comic.Filter
import com.tormeren.manhua.beans.comic.FilterItem
import com.tormeren.manhua.beans.comic.SorterItem
import com.tormeren.manhua.entities.TabEntity
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.ext.parseQuery
import com.tormeren.manhua.modules.base.BaseRefreshActivity
import com.tormeren.manhua.mvp.contracts.comic.ComicIndexContract
import com.tormeren.manhua.mvp.presenters.comic.ComicIndexPresenter
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.ToastUtils

class ComicIndexActivity : BaseRefreshActivity<ComicIndexPresenter, Comic>(), ComicIndexContract.View {
    private var mComicListAdapter: ComicListAdapter? = null

    private var mFilterMask: RelativeLayout? = null

    private var mFilterShow = false
    private var mRecyclerFilterItem: RecyclerView? = null
    private var mViewFilter: CommonTabLayout? = null
    private var mViewSorter: CommonTabLayout? = null

    /**
     * Index of the filter tab whose panel is open, or -1 when none is; hideFilterItem puts it back
     * to -1.
     */
    private var mFilterActive = -1
    /**
     * Holds at most one chosen sub item per filter type; buildQueryFilter turns its values into
     * the "filter" query value.
     */
    private var mFilterMap = mutableMapOf<String, FilterItem>()
    private var mPageIndex = 1

    private var mPageKeyword = ""
    private var mPageSorter = "update"
    private val mSorterData = listOf(
        SorterItem(1, "上架", R.drawable.sort_post, R.drawable.sort_post_active, "post"),
        SorterItem(2, "更新", R.drawable.sort_update, R.drawable.sort_update_active, "update"),
        SorterItem(3, "点击", R.drawable.sort_click, R.drawable.sort_click_active, "click")
    )

    val mFilterList = mutableListOf<Filter>()

    /**
     * Filled from the field values at construction; initQueryParams may add further keys from the
     * intent query, and all of them are sent with every request.
     */
    private val _queryMap: MutableMap<String, String> = mutableMapOf(
        "sort" to mPageSorter,
        "filter" to "",
        "page" to "$mPageIndex",
        "keyword" to mPageKeyword
    )


    override fun getLayoutId(): Int {
        return R.layout.activity_comic_index
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        // initQueryParams must run first: initSorter picks its active tab from mPageSorter, and
        // showFilter later reads the "filter" entry it sets.
        initQueryParams()
        initSorter()
        initFilter()
        super.initWidget()
    }

    private fun initQueryParams() {
        val path = intent.getStringExtra("path") ?: ""
        // For example "list/click/abc": "list" is skipped, "click" becomes the sorter and "abc" is
        // stored as the filter. Empty segments from leading or doubled slashes are ignored, and
        // when several non-sort segments appear the last one wins.
        val segments = path.split("/")
        segments.forEach {
            if (it.isNotEmpty()) {
                if (it == "list") return@forEach
                if (listOf("update", "click", "post").contains(it)) mPageSorter = it
                else _queryMap["filter"] = it
            }
        }

        val query = intent.getStringExtra("query") ?: ""
        val sanitizer = query.parseQuery()
        // Every query parameter is copied as given, so a "filter" in the query overrides one taken
        // from the path.
        sanitizer.parameterSet.forEach {
            _queryMap[it] = sanitizer.getValue(it)
        }
        // updateQueryMap copies the fields into the map before each request, so a sort or keyword
        // from the query is kept in them.
        mPageSorter = sanitizer.getValue("sort") ?: mPageSorter
        mPageKeyword = sanitizer.getValue("keyword") ?: mPageKeyword
    }

    private fun updateQueryMap() {
        _queryMap["sort"] = mPageSorter
        _queryMap["page"] = "${mPageIndex}"
        _queryMap["keyword"] = mPageKeyword
    }

    override fun loadData() {
        updateQueryMap()
        mPresenter.getComicList(_queryMap)
    }

    override fun clearData() {
        // Page is reset in both the map and the field; loadData would overwrite the map from the
        // field anyway.
        _queryMap["page"] = "1"
        mPageIndex = 1
        mRecycler?.scrollToPosition(0)
        super.clearData()
    }

    private fun reloadData() {
        clearData()
        loadData()
    }


    private fun initFilter() {
        mViewFilter = findViewById<View>(R.id.tab_filter) as? CommonTabLayout
        mRecyclerFilterItem = findViewById<View>(R.id.recycler_filter_item) as? RecyclerView
        mFilterMask = findViewById<View>(R.id.filter_mask) as? RelativeLayout
        mFilterMask?.setOnClickListener { hideFilterItem() }

        mRecyclerFilterItem?.visibility = View.GONE
        mFilterMask?.visibility = View.GONE

        // The filter tabs are only filled later, in showFilter, when the presenter delivers the
        // list.
        mPresenter.getFilter()
    }

    private fun initSorter() {
        mViewSorter = findViewById<View>(R.id.tab_sorter) as? CommonTabLayout

        val tabEntities: ArrayList<CustomTabEntity> = arrayListOf()
        var activeTab = 0

        // If mPageSorter matches none of the three slugs, activeTab stays 0 and the first tab is
        // shown as active.
        mSorterData.forEachIndexed { idx, value ->
            if (value.slug == mPageSorter) activeTab = idx
            tabEntities.add(TabEntity(value.name, value.iconActive, value.icon))
        }

        mViewSorter?.setTabData(tabEntities)
        mViewSorter?.currentTab = activeTab
        mViewSorter?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tabs were built in mSorterData order, so the position indexes it directly.
                mPageSorter = mSorterData[position].slug

                reloadData()
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    override fun initRecyclerView() {
        mRecycler?.setHasFixedSize(true)

        mComicListAdapter = ComicListAdapter(mList)

        val layoutManager = GridLayoutManager(mContext, 3)
        mRecycler?.layoutManager = layoutManager
        mRecycler?.adapter = mComicListAdapter
        mComicListAdapter?.setOnItemClickListener { _, _, position ->
            val uri = "sinmh://comic?id=${mList[position].id}"
            mContext?.let { it.jumpUri(uri) }
        }

        mComicListAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // With no page metadata yet, the load-more event is ignored and the page is not
            // advanced.
            if (mMeta == null) return@RequestLoadMoreListener
            if (hasMore()) {
                mPageIndex++
                this.loadData()
            } else {
                ToastUtils.showToast("没有更多了")
                mComicListAdapter?.loadMoreEnd()
            }

        }, mRecycler)
    }

    override fun showComicList(comicList: List<Comic>) {
        // Results are appended; clearing for a new sort or filter is done earlier by clearData.
        mList.addAll(comicList)

        finishTask()
    }

    override fun showFilter(filterList: List<Filter>) {
        mFilterList.addAll(filterList)

        val tabEntities: ArrayList<CustomTabEntity> = arrayListOf()
        // For example "a-b" splits into ["a", "b"]; in each group the first sub item whose slug
        // matches one of these, ignoring case, is recorded in mFilterMap and its name replaces the
        // group name on the tab.
        val activeFilter = (_queryMap["filter"] ?: "").split("-")
        filterList.forEach {
            var name = it.name
            // Stops at the first sub item whose slug appears in the active filter
            try {
                it.subItems.forEach { item ->
                    activeFilter.forEach { act ->
                        if (act.equals(item.slug, true)) {
                            mFilterMap[it.type] = item
                            name = item.name
                            // The throw leaves both nested loops at once; the catch swallows any
                            // exception and goes on to the next group.
                            throw Exception()
                        }
                    }
                }
            } catch (e: Exception) {
            }
            tabEntities.add(TabEntity(name, R.drawable.filter_arrow_right, R.drawable.filter_arrow_right))
        }
        mViewFilter?.setTabData(tabEntities)
        mViewFilter?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tapping the tab whose panel is open closes it; tapping any other tab opens that
                // group's items. Reselect behaves the same.
                if (mFilterShow && mFilterActive == position) {
                    hideFilterItem()
                } else {
                    mFilterActive = position
                    showFilterItem(filterList[position])
                }
            }

            override fun onTabReselect(position: Int) {
                if (mFilterShow && mFilterActive == position) {
                    hideFilterItem()
                } else {
                    mFilterActive = position
                    showFilterItem(filterList[position])
                }
            }
        })
    }

    private fun hideFilterItem() {
        // The open tab's arrow and colour are restored before mFilterActive is cleared, since both
        // lookups need its index.
        mViewFilter?.getIconView(mFilterActive)?.setImageResource(R.drawable.filter_arrow_right)
        mViewFilter?.getTitleView(mFilterActive)?.setTextColor(resources.getColor(R.color.colorLightGray))

        mFilterActive = -1

        mFilterShow = false
        mRecyclerFilterItem?.visibility = View.GONE
        mFilterMask?.visibility = View.GONE
    }

    private fun showFilterItem(filter: Filter) {
        // The leading "All" entry, with id -1, is shown active when no item of this type is
        // chosen.
        val itemList = mutableListOf(FilterItem(-1, "全部", "All", !mFilterMap.containsKey(filter.type)))
        filter.subItems.forEachIndexed { _, value ->
            value.active = if (mFilterMap.containsKey(filter.type)) mFilterMap[filter.type]?.slug?.equals(value.slug) ?: false else false
        }
        itemList.addAll(filter.subItems)


        mViewFilter?.getIconView(mFilterActive)?.setImageResource(R.drawable.filter_arrow_down)
        mViewFilter?.getTitleView(mFilterActive)?.setTextColor(resources.getColor(R.color.colorPrimary))

        mRecyclerFilterItem?.visibility = View.VISIBLE
        mFilterMask?.visibility = View.VISIBLE


        mFilterShow = true

        // A new adapter and four-column layout are set up each time a panel opens.
        val adapter = ComicFilterItemAdapter(itemList)
        val layoutManager = GridLayoutManager(mContext, 4)
        mRecyclerFilterItem?.layoutManager = layoutManager
        mRecyclerFilterItem?.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            if (itemList[position].id == -1) {
                mViewFilter?.getTitleView(mFilterActive)?.text = filter.name
                mFilterMap.remove(filter.type)
            } else {
                mViewFilter?.getTitleView(mFilterActive)?.text = itemList[position].name
                mFilterMap[filter.type] = itemList[position]
            }
            // The tab title was already set through mFilterActive, which hideFilterItem now
            // resets.
            hideFilterItem()

            buildQueryFilter()
            reloadData()
        }
    }

    private fun buildQueryFilter() {
        val filteredItems = mutableListOf<String>()
        mFilterMap.forEach { (_, item) ->
            filteredItems.add(item.slug)
        }
        // For example choices with slugs "x" then "y" give "x-y", in the map's insertion order;
        // with no choices the value becomes empty.
        _queryMap["filter"] = filteredItems.joinToString("-")
    }

    override fun finishTask() {
        complete()

        mComicListAdapter?.notifyDataSetChanged()
        // hasMore decides whether the adapter keeps load-more enabled or shows the end state.
        if (hasMore()) mComicListAdapter?.loadMoreComplete()
        else mComicListAdapter?.loadMoreEnd()
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle("漫画列表")
    }

    override fun showError(msg: String) {
        super.showError(msg)
        // The page raised for a failed load-more is taken back, so the retry asks for it again.
        if (mPageIndex > 1) mPageIndex--
        mComicListAdapter?.loadMoreFail()
        // Refreshes the list after reporting the error and marking the load-more as failed.
        mComicListAdapter?.notifyDataSetChanged()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While a filter panel is open, back only closes it and the activity stays.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFilterShow) {
            hideFilterItem()
            return false
        }

        return super.onKeyDown(keyCode, event)
    }
}
