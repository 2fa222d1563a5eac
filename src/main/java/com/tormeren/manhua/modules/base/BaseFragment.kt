/*
 * A fragment keeps its view across onCreateView calls until onDestroyView clears it, and defers
 * data loading to lazyLoad until it becomes visible to the user. mActivity, mContext and mInflater
 * are refreshed on every onCreateView. mIsPrepared is only cleared here, in onDestroyView.
 */
package com.tormeren.manhua.modules.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * onCreateView inflates getLayoutId() unless a subclass has set mRootView already; once the view
 * exists the hooks run in order: initInject, initPresenter, initWidget, finishCreateView. The pager
 * adapters' visibility hint sets mIsVisible and calls onVisible (which runs lazyLoad) or
 * onInvisible.
 */
abstract class BaseFragment : Fragment() {

    protected var mRootView: View? = null
    protected var mActivity: Activity? = null
    protected var mContext: Context? = null
    protected var mInflater: LayoutInflater? = null
    protected var mIsPrepared = false
    protected var mIsVisible = false

    val supportActivity: FragmentActivity?
        get() = activity

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A view set before this call is returned as it is, without inflating getLayoutId. After
        // onDestroyView the view is null again, so a fresh one is inflated.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false)
        }
        mActivity = activity
        // mContext is the same object as mActivity. It is null while the fragment is not attached.
        mContext = mActivity
        mInflater = inflater
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInject()
        initPresenter()
        initWidget()
        // savedInstanceState is passed on so a subclass can restore state after its widgets exist.
        finishCreateView(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the view lets the next onCreateView inflate a new view instead of returning the
        // detached one.
        mRootView = null
        mIsPrepared = false
    }

    /**
     * The hint can arrive before onCreateView, so an override of lazyLoad may find mRootView still
     * null.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisible = isVisibleToUser
        if (isVisibleToUser) {
            onVisible()
        } else {
            onInvisible()
        }
    }

    open fun onVisible() {
        lazyLoad()
    }

    open fun onInvisible() {}

    open fun lazyLoad() {}

    open fun lazyLoadData() {}

    open fun finishCreateView(state: Bundle?) {}

    open fun initInject() {}

    open fun initPresenter() {}

    open fun initWidget() {}

    open fun initRecyclerView() {}

    open fun finishTask() {}
}
