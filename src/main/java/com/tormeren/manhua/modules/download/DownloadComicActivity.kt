/*
 * Shows one comic's downloaded chapters in grouped rows and polls their download progress until
 * every chapter is done. The comic id comes from the intent. loadData asks the presenter for the
 * comic, showComic fills mList, and finishTask schedules updateChapter one second later while any
 * chapter is unfinished. Edit mode shows a bottom bar where rows are checked; mChecked and
 * mChapterCount drive the select-all box. onRemove hands mList to the presenter, and
 * showRemoveResult either prunes the checked rows or closes the screen. While isRemoving is set,
 * both back paths are refused.
 */
package com.tormeren.manhua.modules.download

import android.net.UrlQuerySanitizer
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.tormeren.manhua.adapters.download.ChapterCategoryAdapter
import com.tormeren.manhua.beans.comic.Chapter.Companion.DOWNLOAD_STATUS_DONE
import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.beans.db.ChapterGroup
import com.tormeren.manhua.beans.db.Comic
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.ext.parseQuery
import com.tormeren.manhua.modules.base.BaseRefreshActivity
import com.tormeren.manhua.mvp.contracts.download.DownloadComicContract
import com.tormeren.manhua.mvp.presenters.download.DownloadComicPresenter
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.ToastUtils

class DownloadComicActivity: BaseRefreshActivity<DownloadComicPresenter, ChapterGroup>(), DownloadComicContract.View {
    private var mPageIndex = 1

    private var mComicId = ""
    private var mChapterCategoryAdapter: ChapterCategoryAdapter? = null
    /**
     * Holds the single queued poll, so it can be cancelled by finishTask and onDestroy.
     */
    private var mRefreshTask: Runnable? = null
    private var mHandler = Handler()
    private var mChapterCount: Int = 0
    var mComic: Comic? = null
    var mChecked: Int = 0
    var isEdit: Boolean = false
    var isRemoving: Boolean = false

    // All chapters have finished downloading (status 1)
    private fun isDone(): Boolean {
        // With no groups or no chapters the loops never run and this returns true, so an empty
        // comic is never polled.
        for (group in mList) {
            for (c in group.chapters) {
                if (c.status != DOWNLOAD_STATUS_DONE) {
                    return false
                }
            }
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_download_comic
    }

    /**
     * The id is the last non-empty path segment other than "comic", and an id query parameter
     * overrides it. For example, path "/comic/42" gives "42", but adding query "id=7" gives "7".
     */
    private fun initQueryParams() {
        val path = intent.getStringExtra("path")
        (path ?: "").split('/').forEach {
            if (it.isNotEmpty() && it != "comic") {
                mComicId = it
            }
        }
        val query = intent.getStringExtra("query")
        val sanitizer: UrlQuerySanitizer = (query ?: "").parseQuery()
        for (key in sanitizer.parameterSet) {
            if (key == "id") {
                mComicId = sanitizer.getValue(key)
            }
        }
    }

    override fun initWidget() {
        // mComicId is filled before the base setup runs.
        initQueryParams()
        super.initWidget()
    }

    override fun loadData() {
        mPresenter.getComic(mComicId)
    }

    override fun clearData() {
        mPageIndex = 1
        mRecycler?.scrollToPosition(0)
        super.clearData()
    }

    private fun updateChapter() {
        mPresenter.updateChapter(mComicId)
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initRecyclerView() {
        mRecycler?.setHasFixedSize(true)
        mChapterCategoryAdapter = ChapterCategoryAdapter(mList)
        val linearLayoutManager = LinearLayoutManager(mContext)
        mRecycler?.layoutManager = linearLayoutManager
        mRecycler?.adapter = mChapterCategoryAdapter
        mChapterCategoryAdapter?.setOnItemClickListener { _, _, _ ->

        }
    }

    override fun showComic(comic: Comic) {
        // Sums the chapters of every group, for example groups of 3 and 5 chapters give 8.
        var count = 0
        comic.chapterGroup.forEach {
            count += it.chapters.size
        }
        // The chapter total is taken when the comic loads and reduced as rows are removed.
        mChapterCount = count

        mList.addAll(comic.chapterGroup)
        setTitle(comic.name)
        mComic = comic

        finishTask()
    }

    /**
     * Rows are matched by chapter id. Chapters absent from the map keep their previous status and
     * images.
     */
    override fun updateChapter(chapters: Map<Int, Chapter>) {
        for (group in mList) {
            for (c in group.chapters) {
                val dc = chapters[c.id]
                if (dc != null) {
                    c.status = dc.status
                    c.images = dc.images
                    c.imageArray = dc.imageArray
                }
            }
        }
        finishTask()
    }

    override fun finishTask() {
        mChapterCategoryAdapter?.notifyDataSetChanged()
        // Clearing the pending poll first keeps at most one queued, however often finishTask is
        // called.
        mHandler.removeCallbacks(mRefreshTask)
        if (isDone()) {
            return
        }
        // Each presenter reply calls finishTask again, so polling is a chain of one request, one
        // reply, then a one-second wait.
        mRefreshTask = Runnable {
            updateChapter()
        }
        mHandler.postDelayed(mRefreshTask, 1000)
    }

    override fun initToolbar() {
        super.initToolbar()
        findViewById<ImageView>(R.id.iv_back)?.run {
            setOnClickListener {
                if (isRemoving) {
                    ToastUtils.showToast("正在删除，请稍等...")
                    return@setOnClickListener
                }
                finish()
            }
        }
        setTitle("离线漫画")
    }

    override fun showError(msg: String) {
        super.showError(msg)
        mChapterCategoryAdapter?.notifyDataSetChanged()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is refused while a removal runs, as the toolbar's back is.
        if (keyCode == KeyEvent.KEYCODE_BACK && isRemoving) {
            ToastUtils.showToast("正在删除，请稍等...")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The queued poll would keep the closed screen and go on reading the chapters.
        mHandler.removeCallbacks(mRefreshTask)
        super.onDestroy()
    }

    fun onEdit(view: View?) {
        // Toggles edit mode; the bottom bar's visibility follows isEdit, and the rows are redrawn.
        isEdit = !isEdit
        findViewById<LinearLayout>(R.id.bottom_bar).run {
            visibility = if (isEdit) View.VISIBLE else View.GONE
        }
        mChapterCategoryAdapter?.notifyDataSetChanged()
    }

    fun onOnline(view: View?) {
        mComic?.run {
            mContext?.run { jumpUri("sinmh://comic/${mComic!!.id}") }
        }

    }

    fun onAddDownload(view: View?) {
        mComic?.run {
            mContext?.run { jumpUri("sinmh://comicDownload/${mComic!!.id}") }
        }

    }

    fun updateCount() {
        // The select-all box is checked only when every remaining chapter is checked. With 8
        // chapters and 8 checked it is on; with 0 chapters it stays off because mChecked must be
        // above zero.
        var count = 0
        mList.forEach { group ->
            count += group.chapters.count { it.checked }
        }
        mChecked = count
        findViewById<CheckBox>(R.id.checkbox_all).isChecked = (mChecked > 0 && mChecked >= mChapterCount)
    }

    fun onSelectAll(v: View?) {
        // If everything is already checked, this unchecks all; otherwise it checks all. For
        // example, 3 of 8 checked become 8 of 8.
        val isSelectedAll = (mChecked > 0 && mChecked >= mChapterCount)
        mList.forEach { group ->
            group.chapters.forEach { c ->
                c.checked = !isSelectedAll
            }
        }
        updateCount()

        mChapterCategoryAdapter?.notifyDataSetChanged()
    }

    fun onRemove(v: View?) {
        if (mChecked <= 0) {
            ToastUtils.showToast("没有选中任何项目")
            return
        }

        // Set before the request so back presses are refused until showRemoveResult clears it.
        isRemoving = true
        mLoading?.visibility = View.VISIBLE
        mPresenter.removeChapters(mList, mComic!!)
    }

    override fun showRemoveResult(result: Boolean) {
        // A failed removal keeps every row and the screen.
        if (!result) {
            mLoading?.visibility = View.GONE
            isRemoving = false
            return ToastUtils.showToast("删除失败")
        }
        // A positive chapter_download keeps the screen open and drops only the checked rows;
        // otherwise the whole comic is treated as removed and the screen closes.
        if ((mComic?.chapter_download ?: 0) > 0) {
            mLoading?.visibility = View.GONE
            isRemoving = false
            mList.forEach { group ->
                for(i in group.chapters.size-1 downTo 0) {
                    if (group.chapters[i].checked) {
                        group.chapters.remove(group.chapters[i])
                        // Lowering the total keeps the select-all test in updateCount matched to
                        // the rows still shown.
                        mChapterCount--
                    }
                }
            }
            ToastUtils.showToast("选的章节删除完成")
            updateCount()
            mChapterCategoryAdapter?.notifyDataSetChanged()
            return
        }
        ToastUtils.showToast("漫画章节全部删除完成")
        finish()
    }

    override fun showResetResult(result: Boolean) {
        // A reset result only redraws the rows; its value is not read.
        mChapterCategoryAdapter?.notifyDataSetChanged()
    }
}
