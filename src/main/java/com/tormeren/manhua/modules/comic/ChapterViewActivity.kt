/*
 * Shows a comic chapter as a vertically scrolling list of images and extends it into neighbouring
 * chapters as the reader scrolls. The chapter id and start page come from the intent, loadData
 * asks the presenter for that chapter, and showChapter receives each result, placing its images
 * before or after the current ones by direction. Each loaded chapter requests the comic until it
 * arrives, and the comic's arrival requests the reading history. Scroll events track the chapter
 * under the first visible image, update the title, prefetch the next or previous chapter near
 * either end, request recommendation blocks at the end of the last chapter, and queue a debounced
 * history write. mToolbarStatus coordinates showing and hiding the top and bottom bars.
 */
package com.tormeren.manhua.modules.comic

import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.manhua.adapters.comic.ChapterImageAdapter
import com.tormeren.manhua.adapters.comic.ComicChapterCategoryAdapter
import com.tormeren.manhua.adapters.main.BlocksAdapter
import com.tormeren.manhua.beans.comic.Chapter
import com.tormeren.manhua.beans.comic.ChapterEntity
import com.tormeren.manhua.beans.comic.ChapterImage
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.ext.parseQuery
import com.tormeren.manhua.modules.base.BaseRefreshActivity
import com.tormeren.manhua.mvp.contracts.comic.ChapterViewContract
import com.tormeren.manhua.mvp.presenters.comic.ChapterViewPresenter
import com.tormeren.manhua.utils.ComicUtil
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.ToastUtils
import com.tormeren.utils.rx.rxSchedulerHelper
import com.landatec.ads.view.BannerAdView

class ChapterViewActivity : BaseRefreshActivity<ChapterViewPresenter, ChapterEntity>(), ChapterViewContract.View {
    private var mLastPosition: Int = 0
    private var mIsLoadingChapter: Boolean = false
    private var mChapterImageAdapter: ChapterImageAdapter? = null
    /**
     * Set only by showHistory; updateHistory checks mIsHistoryInitialized before touching it,
     * since reading a lateinit property before assignment throws.
     */
    private lateinit var mHistory: Subscription
    private var mIsComicInitialized: Boolean = false
    private var mIsHistoryInitialized: Boolean = false
    private var mBlocksAdapter: BlocksAdapter? = null
    private var mBlocksRecycler: RecyclerView? = null
    private var mBlocksList: MutableList<ManhuaBlock> = mutableListOf()
    /**
     * Recommendation block state: 0 not yet requested, 1 request sent, 2 blocks received;
     * onRecyclerScrolled requests at 0 and displays at 2.
     */
    private var mBlocksStatus: Int = 0
    /**
     * Id of the chapter that owns the first visible image; a change here in onRecyclerScrolled
     * triggers the toolbar reveal.
     */
    private var mChapterId: Int = 0
    private var mComic: Comic? = null
    @Volatile
    private var mImageList: MutableList<ChapterImage> = mutableListOf()
    /**
     * Chapters keyed by id, holding both loaded ones and neighbours whose request is in flight, so
     * loadChapter never asks for the same id twice until clearData empties the map.
     */
    private var mChapterMap: MutableMap<Int, Chapter> = mutableMapOf()
    private val mChapterLoadThreshold = 4
    /**
     * 1 means bars shown and hideable, -1 hidden, 0 shown after a chapter change and locked until
     * mDelayHideToolbar sets 1 and hides them.
     */
    private var mToolbarStatus: Int = 1
    private var mHandler = Handler()
    /**
     * Runs 3000 ms after a chapter change; setting 1 first is required because hideToolbar ignores
     * status 0.
     */
    private val mDelayHideToolbar = Runnable {
        mToolbarStatus = 1
        hideToolbar()
    }
    private var mBannerAdView: BannerAdView? = null
    private val mDelayUpdateHistory = Runnable {
        doUpdateHistory()
    }
    /**
     * Starts with an empty id so initData reports an error when neither path nor query supplies
     * one.
     */
    private val _queryMap = mutableMapOf("id" to "")
    /**
     * 1-based page to open on the first load, read from the query's page parameter.
     */
    private var mPage = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_chapter_view
    }

    override fun initStatusBar() {
        super.initStatusBar()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun initWidget() {
        // Fills _queryMap and mPage first, before the base widget setup runs.
        initQueryParams()
        super.initWidget()
        findViewById<ImageButton>(R.id.ib_blocks_close).setOnClickListener { hideBlocks() }
        mContext?.let {
            mBannerAdView = BannerAdView(it)
            mBannerAdView?.loadAd("34303")
        }
    }

    /**
     * 订阅/取消订阅
     */
    fun onSubscribe(view: View) {
        if (!UserUtils.isLogin()) {
            mContext?.jumpUri("sinmh://login")
            return
        }
        val comic = mComic ?: return
        mLoading?.visibility = View.VISIBLE
        mPresenter.addSubscribe(
            ComicUtil.subscribe(comic).compose(rxSchedulerHelper())
                .subscribe({
                }, {
                    // An error whose message says the comic isn't subscribed clears isSubscribed;
                    // every error message, or a fallback text when there is none, is shown as a
                    // toast.
                    val msg = it.message ?: "未知错误"
                    when (msg) {
                        "您并未订阅该漫画！" -> comic.isSubscribed = false
                        "您已经订阅这本漫画！" -> {
                        }
                    }
                    mLoading?.visibility = View.GONE
                    ToastUtils.showToast(msg)
                }, {
                    mLoading?.visibility = View.GONE
                    ToastUtils.showToast("操作成功")
                })
        )
    }

    /**
     * 更新历史记录
     */
    private fun updateHistory(page: Int = 1) {
        if (!mIsHistoryInitialized) {
            return
        }
        val chapter = mChapterMap[mChapterId] ?: return
        mHistory.read_chapter_at = System.currentTimeMillis() / 1000
        // Keeps the furthest page reached in the same chapter: with history at page 7 of chapter
        // 12, a call with page 5 in chapter 12 keeps 7, while page 2 in chapter 13 stores 2.
        mHistory.read_chapter_page = if (mHistory.read_chapter_page >= page && mHistory.read_chapter_id == chapter.id) mHistory.read_chapter_page else page
        mHistory.read_chapter_id = chapter.id
        mHistory.read_chapter_name = chapter.name
        // Removing the pending write before posting makes this a 2000 ms debounce, so rapid
        // scrolling produces one write with the latest values.
        mHandler.removeCallbacks(mDelayUpdateHistory)
        mHandler.postDelayed(mDelayUpdateHistory, 2000)
    }

    private fun doUpdateHistory() {
        mPresenter.addSubscribe(
            ComicUtil.addHistory(mHistory)
                .compose(rxSchedulerHelper())
                .subscribe({
                }, {
                    it.message
                }, {
                })
        )
    }

    /**
     * 显示章节列表
     */
    fun onShowChapterGroup(view: View) {
        findViewById<CoordinatorLayout>(R.id.layout_chapters).visibility = View.VISIBLE
    }

    /**
     * 隐藏章节列表
     */
    fun onHideChapterGroup(view: View) {
        findViewById<CoordinatorLayout>(R.id.layout_chapters).visibility = View.GONE
    }

    private fun initQueryParams() {
        val path = intent.getStringExtra("path") ?: ""
        // Every path segment other than empty ones and "comic" overwrites the id, so the last one
        // wins: "/comic/12/34" yields "34".
        for (value in path.split("/")) {
            if (value.isEmpty() || value.equals("comic")) {
                continue
            }
            _queryMap["id"] = value
        }
        val query = intent.getStringExtra("query") ?: ""
        val sanitizer = query.parseQuery()
        // Parameters are read after the path, so an id in the query overrides one from the path.
        sanitizer.parameterSet.forEach {
            if (it.equals("id")) {
                _queryMap["id"] = sanitizer.getValue(it)
            }
            if (it.equals("page")) {
                // A page that doesn't parse as an integer falls back to 1.
                mPage = try {
                    sanitizer.getValue(it).toInt()
                } catch (e: Throwable) {
                    1
                }
            }
        }
    }

    /**
     * 动态刷新界面
     */
    fun reload(path: String, query: String) {
        for (value in path.split("/")) {
            if (value.isEmpty() || value.equals("comic")) {
                continue
            }
            _queryMap["id"] = value
        }
        val sanitizer = query.parseQuery()
        sanitizer.parameterSet.forEach {
            // Every query parameter is copied into _queryMap, so later requests send them all;
            // mPage is not reread here.
            _queryMap[it] = sanitizer.getValue(it)
            if (it.equals("id")) {
                _queryMap["id"] = sanitizer.getValue(it)
            }
        }
        onHideChapterGroup(findViewById<CoordinatorLayout>(R.id.layout_chapters))
        showToolbar()
        onRefresh()
    }

    override fun onStart() {
        super.onStart()
        // When the error view is showing, coming back to the screen retries the whole load.
        if (mError?.visibility == View.VISIBLE) {
            initData()
        }
    }

    override fun initData() {
        val id = _queryMap["id"]
        mLoading?.visibility = View.VISIBLE
        // The loading view is shown before this check, and showError takes over when the id is
        // missing.
        if (null == id || id.isEmpty()) {
            showError("请求错误")
            return
        }
        super.initData()
    }

    private fun loadChapter(position: Int, dy: Int = 0) {
        // Only one neighbour request runs at a time; showChapter clears the flag.
        if (mIsLoadingChapter) {
            return
        }
        val data = mChapterImageAdapter?.data ?: return
        if (data.size <= position) {
            showError("章节图片还没有上传，请稍后再来")
            return
        }
        val chapter = data[position].chapter
        // Positive dy walks to chapter.next, anything else to chapter.prev; a missing neighbour or
        // an id of 0 or less means there is no chapter that way.
        val id = when {
            dy > 0 -> chapter.next?.id ?: return
            else -> chapter.prev?.id ?: return
        }
        if (id <= 0) {
            return
        }
        if (null != mChapterMap[id]) {
            return
        }
        mIsLoadingChapter = true
        // Storing the neighbour now marks it as in flight before the response arrives; showChapter
        // later replaces it with the loaded chapter.
        mChapterMap[id] = when {
            dy > 0 -> chapter.next ?: return
            else -> chapter.prev ?: return
        }
        // The neighbour's id goes into a copy of the query, so a later refresh or retry still
        // loads the chapter that was opened.
        mPresenter.getChapter(_queryMap + ("id" to "$id"), dy)
    }

    override fun loadData() {
        mPresenter.getChapter(_queryMap)
    }

    override fun clearData() {
        mList.clear()
        mRecycler?.scrollToPosition(0)
        // Clearing the map lets neighbours be requested again after a refresh.
        mChapterMap.clear()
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
        mRecycler?.itemAnimator = null
        mChapterImageAdapter = ChapterImageAdapter(mImageList)
        mChapterImageAdapter?.setHasStableIds(true)
        val layoutManager = LinearLayoutManager(mContext)
        mRecycler?.layoutManager = layoutManager
        mRecycler?.adapter = mChapterImageAdapter
        mRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onRecyclerScrolled(recyclerView, dx, dy)
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // Tapping any image shows or hides the bars.
        mChapterImageAdapter?.setOnItemClickListener { _, _, _ ->
            toggleToolbar()
        }
        mBlocksRecycler = findViewById(R.id.recycler_blocks)
        mBlocksAdapter = BlocksAdapter(mBlocksList)
        val bLayoutManager = LinearLayoutManager(mContext)
        mBlocksRecycler?.layoutManager = bLayoutManager
        mBlocksRecycler?.adapter = mBlocksAdapter
    }

    private fun onRecyclerScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        val layoutManager = mRecycler?.layoutManager as? LinearLayoutManager ?: return
        val position = layoutManager.findFirstVisibleItemPosition()
        if (position != mLastPosition) {
            mLastPosition = position
        }
        val data = mChapterImageAdapter?.data ?: return
        val image = data.getOrNull(position) ?: return
        // Entering another chapter shows the bars, locks them at status 0 and schedules the hide
        // 3000 ms later, replacing any earlier schedule; the banner ad is reloaded too.
        if (mChapterId != image.chapterId) {
            mChapterId = image.chapterId
            showToolbar()
            mToolbarStatus = 0
            mHandler.removeCallbacks(mDelayHideToolbar)
            mHandler.postDelayed(mDelayHideToolbar, 3000)
            mBannerAdView?.loadAd("34303")
        }
        // For example "Chapter 5 3/20" for the third of twenty images.
        val title = "${image.chapter.name} ${image.index}/${image.total}"
        findViewById<TextView>(R.id.tv_title).text = title
        // Any vertical scroll hides the bars unless they are locked at 0 or already hidden.
        if (dy != 0 && mToolbarStatus > 0) {
            hideToolbar()
        }
        when {
            // Forward prefetch: with 30 images, first visible position 24 and 3 visible children,
            // 27 >= 26 holds, so the chapter of the last visible image (position 26) is asked for
            // its next chapter.
            dy > 0 && layoutManager.childCount + position >= (data.size - mChapterLoadThreshold) -> {
                // At the real end of a chapter with no next id above 0, blocks are shown if
                // already received or requested once if not; status 1 waits for showBlocks.
                if ((image.chapter.next?.id ?: 0) <= 0 && layoutManager.childCount + position >= data.size) {
                    when {
                        mBlocksStatus > 1 -> {
                            displayBlocks()
                        }
                        mBlocksStatus < 1 -> {
                            mBlocksStatus = 1
                            // 推荐内容尚未请求
                            mPresenter.getBlocks()
                        }
                        else -> {
                        }
                    }
                }
                loadChapter(position + layoutManager.childCount - 1, dy)
            }
            // Backward prefetch uses the first visible image's chapter once it is within 4
            // positions of the top.
            dy < 0 && position <= mChapterLoadThreshold -> {
                loadChapter(position, dy)
            }
        }
        // Only downward scrolls record history, with a page one past the 1-based index of the
        // first visible image.
        if (dy > 0) {
            updateHistory(image.index + 1)
        }
    }

    override fun showChapter(chapter: Chapter, direction: Int) {
        findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
        val images = getImages(chapter)
        // Replaces the in-flight entry that loadChapter stored for this id.
        mChapterMap[chapter.id] = chapter
        mIsLoadingChapter = false
        when {
            direction < 0 -> {
                // Prepended images are reported as an inserted range at 0 rather than as a full
                // data change.
                mImageList.addAll(0, images)
                mChapterImageAdapter?.notifyItemRangeInserted(0, images.size)
            }
            direction > 0 -> {
                mImageList.addAll(images)
                mChapterImageAdapter?.notifyDataSetChanged()
            }
            else -> {
                // Direction 0 is the first load or a refresh: the list is replaced and mChapterId
                // set.
                mChapterId = chapter.id
                mImageList.clear()
                mImageList.addAll(images)
                // Jumps only when the page is above 1 and the chapter has at least that many
                // images; for example mPage 5 scrolls to position 3.
                if (mImageList.size >= mPage && mPage > 1) {
                    mRecycler?.scrollToPosition(mPage - 2)
                }
                mChapterImageAdapter?.notifyDataSetChanged()
                // Right after the first load the previous chapter is requested, through the first
                // image's chapter.
                loadChapter(0, -1)
            }
        }
        finishTask()
        if (!mIsComicInitialized) {
            // The comic, and through it the history, is requested after each chapter until
            // showComic sets mIsComicInitialized.
            mPresenter.getComic(mapOf("id" to chapter.comic_id.toString()))
        }
    }

    /**
     * Local downloads (status 1) and relative paths get chapter.path prefixed. Anything other than
     * a local download gets type TYPE_REMOTE_RESOURCE, and a local download keeps TYPE_LOCAL_FILE.
     * Index is stored 1-based next to the chapter image count.
     */
    private fun getImages(chapter: Chapter): List<ChapterImage> = chapter.imageArray.mapIndexed { index, it ->
        val isFullPath = "^(https?://|/).+".toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)).matches(it)
        var path = it
        var type = ChapterImage.TYPE_LOCAL_FILE
        when {
            chapter.mDownloadStatus == Chapter.DOWNLOAD_STATUS_DONE -> {
                path = "${chapter.path}$path"
            }
            isFullPath -> {
                type = ChapterImage.TYPE_REMOTE_RESOURCE
            }
            else -> {
                type = ChapterImage.TYPE_REMOTE_RESOURCE
                path = "${chapter.path}$path"
            }
        }
        // Every image carries its chapter and ids, so scroll handling can find the chapter from
        // any position.
        ChapterImage(index + 1, chapter.imageArray.size, chapter, chapter.id, chapter.comic_id, path, type)
    }

    override fun showComic(comic: Comic) {
        mComic = comic
        mIsComicInitialized = true
        val recycler = findViewById<RecyclerView>(R.id.recycler_chapters)
        recycler.setHasFixedSize(true)
        // The chapter list overlay is built from the comic's chapter groups here, so it stays
        // empty until the comic arrives.
        val adapter = ComicChapterCategoryAdapter(comic.chapterGroup)
        val layoutManager = LinearLayoutManager(mContext)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter

        // History is requested only once the comic is known; showHistory then runs the first
        // updateHistory.
        mPresenter.getHistory(comic)
    }

    override fun showHistory(history: Subscription) {
        mHistory = history
        mIsHistoryInitialized = true
        // Uses page 1, so by the rule in updateHistory a higher saved page in the same chapter is
        // kept.
        updateHistory()
    }

    override fun showBlocks(blocks: List<ManhuaBlock>) {
        // Status 2 makes later end-of-list scrolls display the blocks without another request.
        mBlocksStatus = 2
        mBlocksAdapter?.addData(blocks)
        displayBlocks()
    }

    private fun displayBlocks() {
        val layout = findViewById<CoordinatorLayout>(R.id.layout_blocks)
        layout.visibility = View.VISIBLE
    }

    private fun hideBlocks() {
        val layout = findViewById<CoordinatorLayout>(R.id.layout_blocks)
        layout.visibility = View.GONE
    }

    override fun finishTask() {
        complete()
    }

    override fun initToolbar() {
        super.initToolbar()
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_subscription)?.setOnClickListener {
        }
        findViewById<ImageView>(R.id.iv_share)?.setOnClickListener {
        }
    }

    override fun showError(msg: String) {
        super.showError(msg)
        showToolbar()
        findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val layoutChapters = findViewById<CoordinatorLayout>(R.id.layout_chapters)
            // Back first closes the chapter list, then the blocks overlay; in either case super is
            // not called, so the activity stays open.
            if (layoutChapters.visibility == View.VISIBLE) {
                findViewById<CoordinatorLayout>(R.id.layout_chapters).visibility = View.GONE
                return false
            }
            val layoutBlocks = findViewById<CoordinatorLayout>(R.id.layout_blocks)
            if (layoutBlocks.visibility == View.VISIBLE) {
                findViewById<CoordinatorLayout>(R.id.layout_blocks).visibility = View.GONE
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    fun toggleToolbar() {
        when (mToolbarStatus) {
            -1 -> showToolbar()
            1 -> hideToolbar()
        }
    }

    fun onNight(v: View) {
    }

    fun onSetting(v: View?) {
        mContext?.jumpUri("sinmh://settingGeneral")
    }

    fun showToolbar() {
        // Acts only when the bars are hidden (-1).
        if (mToolbarStatus > -1) {
            return
        }
        mToolbarStatus = 1
        findViewById<FrameLayout>(R.id.toolbar).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.bottom_bar).visibility = View.VISIBLE
    }

    fun hideToolbar() {
        // The bars stay visible while the error view is shown.
        if (null != mError && mError?.visibility == View.VISIBLE) {
            return
        }
        if (mToolbarStatus < 1) {
            return
        }
        mToolbarStatus = -1
        findViewById<FrameLayout>(R.id.toolbar).visibility = View.GONE
        findViewById<LinearLayout>(R.id.bottom_bar).visibility = View.GONE
    }
}
