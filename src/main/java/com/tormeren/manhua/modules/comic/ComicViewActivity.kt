/*
 * Shows the detail page of one comic: a comic id is taken from the intent's "path" and "query"
 * extras and passed to the presenter, and the entities it returns are listed in a RecyclerView.
 * Data comes back through presenter callbacks. setComic stores the comic and asks for reading
 * history. showComic appends the main entities and then asks for blocks, which showBlocks appends
 * after them. mComic and mHistory start unset and are read behind the mIsComicInitialized and
 * mIsHistoryInitialized flags. The subscribe and notification buttons go through ComicUtil, then
 * update the local flags, the star icon and the adapter. A banner ad is created in initWidget and
 * loaded again on resume and on reload.
 */
package com.tormeren.manhua.modules.comic

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.tormeren.manhua.SinApp
import com.tormeren.manhua.adapters.comic.ComicViewAdapter
import com.tormeren.manhua.beans.comic.Chapter
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.comic.ComicEntity
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.ext.parseQuery
import com.tormeren.manhua.modules.base.BaseRefreshActivity
import com.tormeren.manhua.mvp.contracts.comic.ComicViewContract
import com.tormeren.manhua.mvp.presenters.comic.ComicViewPresenter
import com.tormeren.manhua.utils.ComicUtil
import com.tormeren.manhua.widgets.StatusBarUtil
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.LogUtils
import com.tormeren.utils.base.ToastUtils
import com.tormeren.utils.rx.rxSchedulerHelper
import com.landatec.ads.listener.OnPermissionListener
import com.landatec.ads.view.BannerAdView

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class ComicViewActivity : BaseRefreshActivity<ComicViewPresenter, ComicEntity>(), ComicViewContract.View {

    /**
     * Set only in showHistory; onRead reads it only after mIsHistoryInitialized is true.
     */
    private lateinit var mHistory: Subscription
    private lateinit var mComic: Comic
    /**
     * The last non-empty path segment other than "comic", or the query's "id" when one is present;
     * initData refuses to load while it is empty.
     */
    private var mComicId = ""
    private var mIsComicInitialized = false
    private var mIsHistoryInitialized = false
    private var mComicViewAdapter: ComicViewAdapter? = null

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initIntent(intent)
    }

    /**
     * With a new intent, that intent replaces the activity's own, so later reads of intent extras
     * see the new comic.
     */
    private fun initIntent(newIntent: Intent? = null) {
        setIntent(newIntent ?: intent)
        val path = intent.getStringExtra("path") ?: ""
        val query = intent.getStringExtra("query") ?: ""
        reload(path, query)
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity returns to the foreground, so the read position is fetched
        // again after the reader closes; it needs mComic, hence the flag.
        if (mIsComicInitialized) mPresenter.getHistory(mComic)
    }

    private var mBannerAdView: BannerAdView? = null
    override fun onResume() {
        super.onResume()
        mBannerAdView?.loadAd("34303")
    }

    fun reload(path: String, query: String) {
        // Later segments win: "comic/123" gives "123", and "/comic/12/34" gives "34".
        path.split("/").forEach { if (it.isNotEmpty() && it != "comic") mComicId = it }

        val sanitizer = query.parseQuery()
        // An "id" parameter overrides the path id, and every parameter is copied into _queryMap.
        // Keys from an earlier intent are not removed, so they are sent again unless overwritten.
        sanitizer.parameterSet.map {
            if (it == "id") mComicId = sanitizer.getValue(it)
            _queryMap[it] = sanitizer.getValue(it)
        }
        onRefresh()
        mBannerAdView?.loadAd("34303")
    }

    fun onDownload(view: View?) {
        if (!UserUtils.isLogin()) {
            mContext?.jumpUri("sinmh://login")
            return
        }
        mContext?.jumpUri("sinmh://comicDownload/$mComicId")
    }

    /**
     * 订阅
     */
    fun onSubscribe(view: View?) {
        if (!UserUtils.isLogin()) {
            mContext?.jumpUri("sinmh://login")
            return
        }
        // The toolbar icon can be tapped before the comic has loaded, or after its load failed.
        if (!mIsComicInitialized) return
        mLoading?.visibility = View.VISIBLE
        mPresenter.addSubscribe(
            ComicUtil.subscribe(mComic)
                .compose(rxSchedulerHelper<Boolean?>())
                .subscribe(Consumer<Boolean?> { }, Consumer<Throwable> { e ->
                    e.printStackTrace()
                    // Errors are matched on their exact text. "Already subscribed" and "not
                    // subscribed" bring the local flags in line with the server's state. Other
                    // messages are only shown as a toast.
                    val msg = e.message ?: "未知错误"
                    when (msg) {
                        "您已经订阅这本漫画！" -> {
                            mComic.isSubscribed = true
                            updateStatus()
                        }
                        "您并未订阅该漫画！" -> {
                            mComic.isSubscribed = false
                            mComic.isNotified = false
                            updateStatus()
                        }
                        else -> {
                        }
                    }
                    mLoading?.visibility = View.GONE
                    ToastUtils.showToast(msg)
                }, Action {
                    // Success toggles the subscription, and notification survives only while still
                    // subscribed. For example, subscribed and notified, then unsubscribed, leaves
                    // both false.
                    mComic.isSubscribed = !mComic.isSubscribed
                    mComic.isNotified = mComic.isNotified && mComic.isSubscribed
                    updateStatus()
                    mLoading?.visibility = View.GONE
                    ToastUtils.showToast("操作成功")
                })
        )
    }

    /**
     * 开始观看
     */
    fun onRead(view: View?) {
        if (mComic.isBanned()) {
            ToastUtils.showToast("版权原因，漫画不可以在线阅读")
            return
        }
        var page = 0
        var chapter: Chapter? = null // 找出第一个符合条件的章节
        // The first chapter of the first group is the default at page 0. A chapter whose id equals
        // the history's read_chapter_id replaces it, together with the saved page. For example,
        // history chapter 5, page 12 opens chapter 5 at page 12. break only leaves the inner loop,
        // so later groups are still scanned.
        mComic.chapterGroup?.forEach {
            for (item in it.chapters) {
                if (chapter == null)
                    chapter = item
                //  有阅读记录且是当前章节
                if (mIsHistoryInitialized)
                    if (mHistory.read_chapter_id == item.id) {
                        page = mHistory.read_chapter_page
                        chapter = item
                        break
                    }
            }
        }
        if (chapter == null) {
            ToastUtils.showToast("章节为空")
            return
        }

        // chapter is a var captured by the lambda above, so Kotlin cannot smart-cast it and needs
        // the !!.
        mContext?.jumpUri("sinmh://chapter/${chapter!!.id}?page=$page")
    }

    /**
     * 分享
     */
    fun onShare(view: View?) {
        if (!mIsComicInitialized) return
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, "推荐一个好看的漫画《${mComic.title}》 ${mComic.phone_url}")
        // The activity's title is used as the chooser's title.
        startActivity(Intent.createChooser(shareIntent, title))
    }

    fun onComicNotification(view: View?) {
        if (!UserUtils.isLogin()) {
            mContext?.jumpUri("sinmh://login")
            return
        }
        mLoading?.visibility = View.VISIBLE
        mPresenter.addSubscribe(
            ComicUtil.notification(mComic)
                .compose(rxSchedulerHelper<Boolean?>())
                .subscribe(Consumer<Boolean?> { }, Consumer<Throwable> { e ->
                    mLoading?.visibility = View.GONE
                    val msg = e.message ?: "未知错误"
                    when (msg) {
                        "您并未订阅该漫画！" -> {
                            mComic.isSubscribed = false
                            mComic.isNotified = false
                            updateStatus()
                        }
                        else -> {
                        }
                    }
                    ToastUtils.showToast(msg)
                }, Action {
                    mLoading?.visibility = View.GONE
                    // Success toggles notification. Switching it on also marks the comic
                    // subscribed; switching it off leaves the subscription as it was.
                    mComic.isNotified = !mComic.isNotified
                    mComic.isSubscribed = mComic.isNotified || mComic.isSubscribed
                    updateStatus()
                    ToastUtils.showToast("操作成功")
                })
        )
    }

    /**
     * 初始化Toolbar
     */
    override fun initToolbar() {
        super.initToolbar()
        findViewById<ImageView>(R.id.nav_back).setOnClickListener { goBack() }
    }

    /**
     * 解析参数并初始化横幅广告
     */
    override fun initWidget() {
        // Reads the launch intent's path and query into mComicId and _queryMap before the base
        // widget setup runs.
        initQueryParams()
        super.initWidget()
        mContext?.let {
            mBannerAdView = BannerAdView(it).apply {
                setOnPermissionListener(object :
                    OnPermissionListener { // 权限请求回调
                    // Denied permission closes the page after the toast.
                    override fun permissionDenied() {               // 接口回调的方法有两个，一个是授权通过，一个是授权失败
                        ToastUtils.showToast("权限不足，无法启动页面，请到应用管理里开启本App相关权限")
                        finish()
                    }

                    override fun permissionGranted() {

                    }
                })
                loadAd("34303")
            }
        }
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparent(this)
        // The status bar is made transparent, so the toolbar gets top padding equal to its height
        // and its buttons sit below it.
        findViewById<FrameLayout>(R.id.toolbar).setPadding(0, StatusBarUtil.getStatusBarHeight(mContext!!), 0, 0)
    }

    /**
     * Parameters sent with getComic; "id" is always present and is overwritten from mComicId
     * before each request.
     */
    private val _queryMap = mutableMapOf<String, String>("id" to "")

    private fun initQueryParams() {
        val path = intent.getStringExtra("path") ?: ""
        path.split("/").forEach {
            if (it.isNotEmpty() && it != "comic")
                mComicId = it
        }

        val query = intent.getStringExtra("query") ?: ""
        query.parseQuery().parameterSet.map {
            if (it == "id")
                // Same parsing as reload, except that the query string is parsed again for each
                // lookup.
                mComicId = query.parseQuery().getValue(it)
            _queryMap[it] = query.parseQuery().getValue(it)
        }
    }

    override fun initData() {
        // Neither a path segment nor a query id was found, so an error is shown and no request is
        // made.
        if (mComicId.isEmpty()) {
            showError("请求错误")
            return
        }
        super.initData()
    }

    private fun updateQueryMap() {
        // Copying right before the request means the most recent mComicId is used, even after
        // reload has changed it.
        _queryMap["id"] = mComicId
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        updateQueryMap()
        mPresenter.getComic(_queryMap)
    }

    /**
     * 重置数据
     */
    override fun clearData() {
        // The old entities are dropped and the list scrolls to the top before the base reset, so a
        // refresh does not append to the previous comic's rows.
        mList.clear()
        mRecycler?.scrollToPosition(0)
        super.clearData()
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    /**
     * 初始化 Presenter
     */
    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * 初始化 RecyclerView
     */
    override fun initRecyclerView() {
        mRecycler?.setHasFixedSize(true)
        mComicViewAdapter = ComicViewAdapter(mList)
        val layoutManager = LinearLayoutManager(mContext)
        mRecycler?.layoutManager = layoutManager
        mRecycler?.adapter = mComicViewAdapter
    }

    /**
     * 设置漫画信息
     */
    override fun setComic(comic: Comic) {
        // Marks mComic usable for the button handlers and onStart, and starts the history request
        // that ends in showHistory.
        mComic = comic
        mIsComicInitialized = true
        mPresenter.getHistory(comic)
        updateStatus()
    }

    private fun updateStatus() {
        // 更新订阅状态
        if (mComic.isSubscribed) {
            findViewById<ImageView>(R.id.iv_subscription)?.setImageResource(R.drawable.star_o_active)
        } else {
            findViewById<ImageView>(R.id.iv_subscription)?.setImageResource(R.drawable.star_o_white)
        }

        // The adapter rows read the comic's flags, so a full redraw is needed after any flag
        // changes.
        mComicViewAdapter?.notifyDataSetChanged()
    }

    /**
     * 显示漫画信息
     */
    override fun showComic(entities: List<ComicEntity>) {
        // Blocks are only requested after the main entities are in the list, so showBlocks adds
        // them after the comic rows.
        mList.addAll(entities)
        finishTask()
        mPresenter.getBlocks()
    }

    /**
     * 显示阅读信息
     */
    override fun showHistory(history: Subscription) {
        mHistory = history
        // A read_chapter_id above 0 marks an existing read record and turns on hasHistory for the
        // adapter. The flag below is set either way, so onRead can read mHistory.
        if (mHistory.read_chapter_id > 0) {
            LogUtils.e("继续阅读")
            mComic.hasHistory = true
            mComicViewAdapter?.notifyDataSetChanged()
        }
        mIsHistoryInitialized = true
    }

    override fun showBlocks(entity: ComicEntity) {
        mList.add(entity)
        mComicViewAdapter?.notifyDataSetChanged()
    }

    /**
     * 完成加载
     */
    override fun finishTask() {
        complete()
        // 更新一下状态
        mComicViewAdapter?.notifyDataSetChanged()
    }

    /**
     * 显示错误信息
     */
    override fun showError(msg: String) {
        super.showError(msg)
        mComicViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Back is routed to goBack instead of the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun goBack() {
        // When the app reports no other activity, the main screen is opened before finishing, so
        // back does not leave the app.
        if (SinApp.instance.activityCount() > 1)
            finish()
        else {
            mContext?.jumpUri("sinmh://main")
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_comic_view;
    }
}
