/*
 * Switches this screen between a login block and a user block depending on whether an access token
 * is stored, and fills the data binding with the user the presenter loads. onStart checks the
 * token each time the fragment starts: with no token it shows the login block, and with one it
 * either refreshes at once (if visible) or goes through lazyLoad. The presenter answers through
 * showUser or loginError. Both block switches look views up through mRootView, which onCreateView
 * sets from the binding, so they do nothing before the view exists.
 */
package com.tormeren.manhua.modules.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.tormeren.manhua.adapters.main.BlocksAdapter
import com.tormeren.manhua.beans.user.User
import com.tormeren.manhua.modules.base.BaseRefreshFragment
import com.tormeren.manhua.mvp.contracts.user.UserContract
import com.tormeren.manhua.mvp.presenters.user.UserPresenter
import com.tormeren.manhua.widgets.StatusBarUtil
import com.tormeren.qinqinmh2.R
import com.tormeren.qinqinmh2.databinding.FragmentUserBinding
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.ToastUtils

class UserFragment : BaseRefreshFragment<UserPresenter, User>(), UserContract.View {
    private var mAdapter: BlocksAdapter? = null
    lateinit var viewBinding: FragmentUserBinding
    override fun getLayoutId(): Int {
        return R.layout.fragment_user
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding's root becomes mRootView before the base onCreateView runs, so the base sees
        // these fields already set; the fragment manager adds the returned root to the container.
        viewBinding = FragmentUserBinding.inflate(inflater, container, false)
        mRootView = viewBinding.root
        mActivity = supportActivity
        mContext = mActivity
        mInflater = inflater
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // The token is read again on every start, so coming back after logging in or out picks the
        // matching block without keeping any state here.
        if (UserUtils.getAccessToken().isNullOrEmpty()) {
            showLoginBlock()
        } else {
            // A visible fragment reloads right away; a hidden one defers to the base class's lazy
            // loading.
            if (mIsVisible) {
                onRefresh()
            } else {
                lazyLoad()
            }
        }
    }

    override fun onVisible() {
        // The status bar text is set before the base onVisible runs, and is skipped if the
        // fragment has no activity yet.
        mActivity?.let{
            StatusBarUtil.setStatusBarText(it, true)
        }
        super.onVisible()
    }

    override fun onInvisible() {
        super.onInvisible()
    }

    override fun lazyLoadData() {
        // This repeats onStart's token check, so no user request is made while logged out;
        // complete() is called in its place.
        if (UserUtils.getAccessToken().isNullOrEmpty()) {
            complete()
        } else {
            mPresenter.getUser()
        }
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initRecyclerView() {}
    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun finishTask() {
        // Without an adapter this does nothing, so showUser still works when there is no list.
        if (mAdapter != null) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun showUser(user: User) {
        showUserBlock()
        // The block is made visible before the binding gets the user, and finishTask then
        // refreshes any adapter.
        viewBinding.user = user
        finishTask()
    }

    override fun loginError() {
        // complete() runs first, and the token is cleared before the login block is shown, so the
        // next onStart also shows the login block.
        complete()
        UserUtils.logout()
        ToastUtils.showToast("登陆已过期，请重新登陆")
        showLoginBlock()
    }

    private fun showLoginBlock() {
        // Each ?. call skips the visibility change when mRootView or the view is missing.
        val loginBlock = mRootView?.findViewById<LinearLayout>(R.id.ll_login)
        loginBlock?.visibility = View.VISIBLE
        val userBlock = mRootView?.findViewById<LinearLayout>(R.id.ll_user)
        userBlock?.visibility = View.GONE
    }

    private fun showUserBlock() {
        val loginBlock = mRootView?.findViewById<LinearLayout>(R.id.ll_login)
        loginBlock?.visibility = View.GONE
        val userBlock = mRootView?.findViewById<LinearLayout>(R.id.ll_user)
        userBlock?.visibility = View.VISIBLE
    }

    companion object {
        fun newInstance(): UserFragment {
            return UserFragment()
        }
    }
}
