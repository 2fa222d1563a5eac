/*
 * Shows a comic's chapter groups so the user can mark chapters and add them to the download queue.
 * The comic id comes from the intent's "path" extra and can be overridden by an "id" query
 * parameter. loadData copies that id into _queryMap and asks the presenter for the comic, which
 * answers through showComic by filling mList. Selection state lives in each Chapter's
 * mDownloadStatus, and updateSelectStatus recomputes mChapterCount and mAllSelected, which
 * onSelectAll and onAddDownload then rely on. A new intent is parsed again and triggers a refresh.
 */
package com.tormeren.manhua.modules.comic

import android.content.Intent
import android.net.UrlQuerySanitizer
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormeren.manhua.adapters.comic.ComicChapterDownloadAdapter
import com.tormeren.manhua.beans.comic.Chapter
import com.tormeren.manhua.beans.comic.ChapterGroup
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.ext.parseQuery
import com.tormeren.manhua.modules.base.BaseRefreshActivity
import com.tormeren.manhua.mvp.contracts.comic.ComicDownloadContract
import com.tormeren.manhua.mvp.presenters.comic.ComicDownloadPresenter
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.ToastUtils

class ComicDownloadActivity : BaseRefreshActivity<ComicDownloadPresenter, ChapterGroup>(), ComicDownloadContract.View {
    /**
     * Starts with an "id" key; other query parameters are added as they are parsed, and loadData
     * overwrites "id" with mComicId before every request.
     */
    private val _queryMap = mutableMapOf("id" to "")
    private var mAllSelected = false
    private var mChapterCount = 0
    private var mComicId = ""
    private var mComic: Comic? = null// 漫画数据
    private var mComicChapterDownloadAdapter: ComicChapterDownloadAdapter? = null

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initIntent(intent)
    }

    /**
     * Stores the chosen intent with setIntent so later getIntent calls see the new one rather than
     * the launching one.
     */
    private fun initIntent(intent: Intent? = null) {
        val nIntent = intent ?: getIntent()
        setIntent(nIntent)
        reload(nIntent.getStringExtra("path") ?: "", nIntent.getStringExtra("query") ?: "")
    }

    /**
     * Example: path "comic/123" with query "id=456" gives mComicId "456", because the query loop
     * runs after the path loop. Each later non-empty segment replaces an earlier one, so
     * "/comic/123/" yields "123". Keys from an earlier query stay in _queryMap.
     */
    fun reload(path: String, query: String) {
        val segments = path.split("/")
        segments.forEach {
            if (it.isNotEmpty() && it != "comic") {
                mComicId = it
            }
        }
        val sanitizer: UrlQuerySanitizer = query.parseQuery()
        sanitizer.parameterSet.forEach {
            _queryMap[it] = sanitizer.getValue(it)
            if (it == "id") {
                mComicId = sanitizer.getValue(it)
            }
        }
        onRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_comic_download
    }

    override fun initWidget() {
        initQueryParams()
        super.initWidget()
    }

    /**
     * Same parsing as reload, but it does not call onRefresh.
     */
    private fun initQueryParams() {
        intent.getStringExtra("path")?.split("/")?.forEach {
            if (it.isNotEmpty() && it != "comic") {
                mComicId = it
            }
        }
        val sanitizer: UrlQuerySanitizer = (intent.getStringExtra("query") ?: "").parseQuery()
        sanitizer.parameterSet.forEach {
            _queryMap[it] = sanitizer.getValue(it)
            if (it == "id") {
                mComicId = sanitizer.getValue(it)
            }
        }
    }

    override fun initData() {
        // An empty id means neither a usable path segment nor an id parameter was found, so no
        // request is made.
        if (mComicId.isEmpty()) {// 没有参数错误
            showError("请求错误")
        } else {
            super.initData()
        }
    }

    private fun updateQueryMap() {
        _queryMap["id"] = mComicId
    }

    override fun loadData() {
        updateQueryMap()
        mPresenter.getComic(_queryMap)
    }

    override fun clearData() {
        mList.clear()
        mRecycler?.scrollToPosition(0)
        super.clearData()
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initRecyclerView() {
        mRecycler?.setHasFixedSize(true)
        mComicChapterDownloadAdapter = ComicChapterDownloadAdapter(mList)

        val layoutManager = LinearLayoutManager(mContext)
        mRecycler?.layoutManager = layoutManager
        mRecycler?.adapter = mComicChapterDownloadAdapter
    }

    override fun showComic(comic: Comic) {
        this.mComic = comic

        // A null chapterGroup adds nothing, leaving the list empty.
        mList.addAll(comic.chapterGroup ?: listOf())
        // Loaded chapters carry no selection, so the count and label start again from them.
        updateSelectStatus()
        finishTask()
    }

    override fun finishTask() {
        complete()
        mComicChapterDownloadAdapter?.notifyDataSetChanged()
    }

    override fun initToolbar() {
        super.initToolbar()
        findViewById<ImageView>(R.id.ib_back)?.setOnClickListener { finish() }
    }

    fun onDownload(view: View?) {
        mContext?.jumpUri("sinmh://comicDownload/${mComicId}")
    }

    fun onSubscribe(view: View?) {
        mContext?.jumpUri("sinmh://comicDownload/${mComicId}")
    }

    /**
     * Only chapters in the none or selected state are toggled; chapters in any other status keep
     * it. The direction comes from mAllSelected as computed by the last updateSelectStatus.
     */
    fun onSelectAll(view: View?) {
        mList.forEach {
            it.chapters.forEach {
                if (it.mDownloadStatus == Chapter.DOWNLOAD_STATUS_NONE || it.mDownloadStatus == Chapter.DOWNLOAD_STATUS_SELECTED) {
                    it.mDownloadStatus = if (mAllSelected) Chapter.DOWNLOAD_STATUS_NONE else Chapter.DOWNLOAD_STATUS_SELECTED
                }
            }
        }
        updateSelectStatus()
        mComicChapterDownloadAdapter?.notifyDataSetChanged()
    }

    fun onAddDownload(view: View?) {
        // Without a login the user is sent to the login screen and nothing is queued.
        if (!UserUtils.isLogin()) {
            mContext?.jumpUri("sinmh://login")
            return
        }
        if (mChapterCount > 0) {
            // A positive count needs chapters in mList, and those only arrive through showComic,
            // which sets mComic first.
            mPresenter.addDownload(mComic!!, mList)
        } else {
            ToastUtils.showToast("没有选中任何章节")
        }
    }

    override fun downloadAdded() {
        // Reports the count that was current when the download was requested.
        ToastUtils.showToast("成功添加${mChapterCount}个章节到下载队列")
        finish()
    }

    /**
     * Example: statuses none, selected, selected give a count of 2 and a "全选" label. Chapters in
     * other statuses are neither counted nor stop the list from being all selected.
     */
    fun updateSelectStatus() {
        mAllSelected = true
        var selectCount = 0

        mList.forEach {
            it.chapters.forEach {
                if (it.mDownloadStatus == Chapter.DOWNLOAD_STATUS_NONE) {
                    mAllSelected = false
                }
                if (it.mDownloadStatus == Chapter.DOWNLOAD_STATUS_SELECTED) {
                    selectCount++
                }
            }
        }
        // With nothing selected, such as an empty list or only chapters in other statuses, the
        // list is never treated as all selected.
        mAllSelected = mAllSelected && selectCount > 0
        findViewById<TextView>(R.id.select_all).text = if (mAllSelected) "全部取消" else "全选"
        mChapterCount = selectCount
        findViewById<TextView>(R.id.select_count).text = "已选择${mChapterCount}话"
    }

    override fun showError(msg: String) {
        super.showError(msg)
        mComicChapterDownloadAdapter?.notifyDataSetChanged()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
