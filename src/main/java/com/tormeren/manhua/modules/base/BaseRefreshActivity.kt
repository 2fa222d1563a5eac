/*
 * Base activity for pull-to-refresh list screens. initWidget finds the refresh layout, recycler
 * and loading wheel and registers this class as the refresh listener. A swipe sets the refreshing
 * flag and reloads. When complete or showError is called, that flag decides whether the old list
 * is emptied, and the spinner stops 650 ms later. setMeta stores paging data for hasMore.
 */
package com.tormeren.manhua.modules.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.tormeren.manhua.beans.basic.Meta
import com.tormeren.manhua.widgets.ProgressWheel
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.ToastUtils

/**
 * <pre>
 *    desc   : 列表公共刷新界面
</pre> *
 */
abstract class BaseRefreshActivity<T : BaseContract.BasePresenter<*>, K> : BaseInjectActivity<T>(), SwipeRefreshLayout.OnRefreshListener {

    protected var mRefresh: SwipeRefreshLayout? = null
    protected var mRecycler: RecyclerView? = null//列表
    var mLoading: ProgressWheel? = null
        protected set
    protected var mMeta: Meta? = null

    protected var mList: MutableList<K> = mutableListOf()
    protected var mIsRefreshing = false

    protected fun initRefreshLayout() {
        mRefresh?.apply {
            setColorSchemeResources(R.color.colorPrimary)
            setOnRefreshListener(this@BaseRefreshActivity)
        }
    }

    override fun initWidget() {
        // The as? casts leave a field null when the id is absent or of another type, and later
        // uses are null-guarded.
        mRefresh = findViewById<View>(R.id.refresh) as? SwipeRefreshLayout
        mRecycler = findViewById<View>(R.id.recycler) as? RecyclerView
        mLoading = findViewById<View>(R.id.loading) as? ProgressWheel
        mLoading?.visibility = View.GONE

        initRefreshLayout()
        initRecyclerView()
    }

    override fun onRefresh() {
        clearData()
        loadData()
    }

    protected open fun clearData() {
        mIsRefreshing = true
    }

    protected open fun clear() {
    }

    override fun complete() {
        super.complete()
        AppUtils.runOnUIDelayed(Runnable {
            mRefresh?.isRefreshing = false
        }, 650)

        // Only clearData sets this flag, so only a swipe refresh empties mList and runs the
        // clear() hook.
        if (mIsRefreshing) {
            mList.clear()
            clear()
        }
        mIsRefreshing = false
        mLoading?.visibility = View.GONE
    }

    override fun setMeta(meta: Meta) {
        mMeta = meta
    }

    protected fun hasMore(): Boolean {
        // Missing meta or fields count as 1: pageCount 3 with currentPage 2 gives true; no meta
        // gives 1 > 1, false.
        return (mMeta?.pageCount
                ?: 1) > (mMeta?.currentPage
                ?: 1)
    }

    override fun showError(msg: String) {
        super.showError(msg)
        AppUtils.runOnUIDelayed(Runnable {
            mRefresh?.isRefreshing = false
        }, 650)
        // Unlike the fragment version, the toast appears only for errors during a refresh.
        if (mIsRefreshing) {
            mList.clear()
            clear()
            ToastUtils.showToast(msg)
        }
        mIsRefreshing = false
    }

    override fun initData() {
        // With both a refresh layout and a wheel, the first load waits 650 ms and base initData is
        // skipped.
        if (mRefresh != null) {
            if (mLoading != null) {
                AppUtils.runOnUIDelayed(Runnable {
                    loadData()
                }, 650)
                return
            }
        }
        super.initData()
    }
}
