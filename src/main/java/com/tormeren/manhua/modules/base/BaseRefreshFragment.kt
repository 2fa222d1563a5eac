/*
 * Fragment version of the refresh list screen, driven by lazy loading. finishCreateView finds the
 * refresh layout and recycler, marks the view prepared and calls lazyLoad. lazyLoad continues only
 * once the fragment is both prepared and visible. The first load is posted to the recycler so the
 * spinner shows, and later swipes set the refreshing flag before calling lazyLoadData. complete
 * and showError stop the spinner after 650 ms, hide the loading wheel and empty the list if a
 * refresh was pending.
 */
package com.tormeren.manhua.modules.base

import android.os.Bundle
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
abstract class BaseRefreshFragment<T : BaseContract.BasePresenter<*>, K> : BaseInjectFragment<T>(), SwipeRefreshLayout.OnRefreshListener {

    protected var mRefresh: SwipeRefreshLayout? = null
    protected var mRecycler: RecyclerView? = null//列表
    protected var mLoading: ProgressWheel? = null
    protected var mMeta: Meta? = null

    protected var mList: MutableList<K> = mutableListOf()
    protected var mIsRefreshing = false

    override fun initRefreshLayout() {
        mRefresh?.apply {
            setColorSchemeResources(R.color.colorPrimary)
            // Posted so it runs after the recycler's pending layout; with no recycler nothing is
            // posted and no first load starts here.
            mRecycler?.post {
                isRefreshing = true
                lazyLoadData()
            }
            setOnRefreshListener(this@BaseRefreshFragment)
        }
    }

    override fun onRefresh() {
        clearData()
        lazyLoadData()
    }

    override fun clearData() {
        mIsRefreshing = true
    }

    override fun finishCreateView(state: Bundle?) {
        mRefresh = mRootView?.findViewById(R.id.refresh)
        mRecycler = mRootView?.findViewById(R.id.recycler)
        // Must be set before lazyLoad, whose guard returns early while it is false.
        mIsPrepared = true
        lazyLoad()
    }

    override fun lazyLoad() {
        // Runs on every call, even when the guard below then returns.
        initRecyclerView()
        if (!mIsPrepared || !mIsVisible) {
            return
        }
        initRefreshLayout()
        // With no refresh layout, initRefreshLayout posts nothing, so the load starts directly.
        if (mRefresh == null) lazyLoadData()
        //防止多次加载
        mIsPrepared = false
    }

    override fun complete() {
        super.complete()
        AppUtils.runOnUIDelayed(Runnable {
            mRefresh?.isRefreshing = false
        }, 650)

        if (mIsRefreshing) {
            mList.clear()
            clear()
        }
        mLoading?.visibility = View.GONE
        mIsRefreshing = false
    }

    override fun setMeta(meta: Meta) {
        mMeta = meta
    }

    /**
     * A null meta or field counts as 1: pageCount 5 with currentPage 5 gives false.
     */
    protected fun hasMore(): Boolean {
        return (mMeta?.pageCount
                ?: 1) > (mMeta?.currentPage
                ?: 1)
    }

    override fun showError(msg: String) {
        super.showError(msg)
        AppUtils.runOnUIDelayed(Runnable {
            mRefresh?.isRefreshing = false
        }, 650)
        // Errors during refresh clear the list; every error is shown as a toast.
        if (mIsRefreshing) {
            mList.clear()
            clear()
        }
        ToastUtils.showToast(msg)
        mLoading?.visibility = View.GONE
        mIsRefreshing = false
    }

    protected open fun clear() {}

    override fun initWidget() {
        // Hidden here; in this class only complete and showError touch it again, and both hide it.
        mLoading = mRootView?.findViewById(R.id.loading)
        mLoading?.visibility = View.GONE
    }
}
