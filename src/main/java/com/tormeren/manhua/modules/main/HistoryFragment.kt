/*
 * Shows reading history as a three-column grid, fetching pages from the presenter and appending
 * them to the shared mList. Paging is manual: the adapter's own load-more is off, and a scroll
 * listener asks for the next page once the visible window nears the end, with mIsLoading and
 * mHasMore stopping repeat requests. Edit and push modes are flags kept on MainActivity; the
 * toggles flip them and updateAction shows the matching bottom-bar buttons. In either mode, taps
 * mark items as checked and updateCount recounts them. The remove and push actions send the
 * checked items to the presenter, which reports back through showRemoveResult and showPushResult.
 */
package com.tormeren.manhua.modules.main

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.adapters.main.SubscriptionAdapter
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.beans.subscription.Subscription.Companion.TYPE_HISTORY
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.manhua.modules.base.BaseRefreshFragment
import com.tormeren.manhua.mvp.contracts.main.SubscriptionContract
import com.tormeren.manhua.mvp.presenters.main.HistoryPresenter
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.ToastUtils

class HistoryFragment : BaseRefreshFragment<HistoryPresenter, Subscription>(),
    SubscriptionContract.View {

    private var mAdapter : SubscriptionAdapter? = null

    /**
     * Count of checked items, recomputed by updateCount; the remove, push and cancel actions
     * refuse to run while it is zero.
     */
    var mChecked = 0

    var mLoadingMoreView : TextView? = null

    var mLoadEndView : TextView? = null

    /**
     * True from showLoadMore until showData delivers the page, so further scroll events do not
     * request the same page again.
     */
    var mIsLoading = false

    /**
     * Starts false, so scroll paging stays off until the first showData computes it from
     * hasMore().
     */
    var mHasMore = false

    /**
     * Set while a remove or push request is outstanding and cleared again by the matching result
     * callback.
     */
    var mIsBusy = false

    companion object {
        fun newInstance() = HistoryFragment()
    }

    /**
     * Page to request next; onRefresh resets it to 1 and scroll paging increments it before each
     * request.
     */
    private var page = 1

    override fun lazyLoadData() {
        mPresenter.getData(TYPE_HISTORY, page)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // On resume, the list reloads from page 1 only when the view is already prepared and
        // currently visible.
        if (mIsPrepared && mIsVisible) {
            onRefresh()
        }
    }

    override fun onVisible() {
        super.onVisible()
        updateAction()
    }

    override fun onRefresh() {
        // Reset before the base refresh so that any load it triggers starts from the first page.
        page = 1
        super.onRefresh()
    }

    override fun initWidget() {
        super.initWidget()
        updateAction()
        requireView().findViewById<FrameLayout>(R.id.fl_checkbox_all).setOnClickListener {
            onSelectAll()
        }
        requireView().findViewById<TextView>(R.id.tv_action_cancel).setOnClickListener {
            onCancelPush()
        }
        requireView().findViewById<TextView>(R.id.tv_action_delete).setOnClickListener {
            onRemove()
        }
        requireView().findViewById<TextView>(R.id.tv_action_push).setOnClickListener {
            onPush()
        }
    }

    override fun initRecyclerView() {
        mAdapter = SubscriptionAdapter(mList)
        mRecycler?.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(activity, 3)
        mRecycler?.layoutManager = layoutManager
        mRecycler?.adapter = mAdapter
        mAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val activity = mContext as MainActivity
                // In either selection mode a tap flips the item's check based on the checkbox's
                // current state instead of opening the item; updateCount then rebinds the list so
                // the checkbox shows the change.
                if (activity.isSubscriptionEdit || activity.isSubscriptionPush) {
                    val box : CheckBox = view.findViewById(R.id.checkbox)
                    val subscription = mList[position]
                    subscription.checked = !box.isChecked
                    updateCount()
                } else {
                    // Outside selection modes, a tap opens the item through an app URI built from
                    // its comic_id.
                    val url = "sinmh://comic?id=" + mList[position].comic_id
                    mContext?.jumpUri(url)
                }
            }
        }
        // The adapter's built-in load-more is off because onRecyclerScrolled drives paging.
        mAdapter?.setEnableLoadMore(false)
        mRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onRecyclerScrolled(dx, dy)
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        if(mContext != null) {
            val parent = LinearLayout(mContext)
            // Inflating with a parent attaches the layout and returns that parent, so footer is
            // the LinearLayout holding the loading and end texts that showLoadMore and showLoadEnd
            // toggle.
            val footer = mInflater?.inflate(R.layout.footer_load_more, parent)
            mLoadingMoreView = footer?.findViewById(R.id.tv_loading_more)
            mLoadEndView = footer?.findViewById(R.id.tv_load_end)
            mAdapter?.addFooterView(footer)
        }
    }

    private fun showLoadMore() {
        mIsLoading = true
        mLoadingMoreView?.visibility = View.VISIBLE
        mLoadEndView?.visibility = View.GONE
    }

    private fun showLoadEnd() {
        mHasMore = hasMore()
        mIsLoading = false
        mLoadingMoreView?.visibility = View.GONE
        // The end-of-list text appears only when hasMore() reports no further pages.
        mLoadEndView?.visibility = if(mHasMore) View.GONE else View.VISIBLE
    }

    private fun onRecyclerScrolled(dx: Int, dy: Int) {
        if (mIsLoading || !mHasMore) return
        val layout = mRecycler?.layoutManager as? GridLayoutManager
        if (layout != null) {
            // Fires within six items of the end. For example, with 30 items, first visible
            // position 18 and 6 children: 18 + 6 = 24 >= 24, so the next page is requested.
            if (layout.findFirstVisibleItemPosition() + layout.childCount >= mList.size - 6) {
                showLoadMore()
                // load more data
                page += 1
                mPresenter.getData(TYPE_HISTORY, page)
            }
        }
    }

    fun togglePushState() {
        val activity = mContext as? MainActivity
        if (activity != null) {
            // Push and edit modes exclude each other: toggling one clears the other.
            activity.isSubscriptionPush = !activity.isSubscriptionPush
            activity.isSubscriptionEdit = false
        }
        updateAction()
    }

    fun toggleEditState() {
        val activity = mContext as? MainActivity
        if (activity != null) {
            activity.isSubscriptionPush = false
            activity.isSubscriptionEdit = !activity.isSubscriptionEdit
        }
        updateAction()
    }

    fun updateCount() {
        mLoading?.visibility = View.GONE
        mChecked = mList.count { it.checked }
        // The select-all box is checked only when at least one item exists and every item is
        // checked, so an empty list leaves it unchecked.
        mRootView?.findViewById<CheckBox>(R.id.checkbox_all)?.isChecked =
            (mChecked > 0 && mChecked >= mList.size)
        mAdapter?.notifyDataSetChanged()
    }

    fun updateAction() {
        val activity = mContext as? MainActivity
        if (activity != null) {
            if (activity.isSubscriptionPush || activity.isSubscriptionEdit) {
                requireView().findViewById<LinearLayout>(R.id.bottom_bar).visibility = View.VISIBLE
                if (activity.isSubscriptionPush) {
                    requireView().findViewById<TextView>(R.id.tv_action_push).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_action_delete).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_action_cancel).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_action_push).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_action_delete).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_action_cancel).visibility = View.GONE
                }
            }  else {
                requireView().findViewById<LinearLayout>(R.id.bottom_bar).visibility = View.GONE
            }
        }
        // Rebinds every item after the mode change, even when the activity is not a MainActivity.
        mAdapter?.notifyDataSetChanged()
    }

    fun onSelectAll() {
        // When all items are checked this clears them all; otherwise it checks every item. For
        // example, with 3 of 5 checked, value is true.
        val value = !(mChecked > 0 && mChecked >= mList.size)
        mList.forEach { it.checked = value }
        updateCount()
    }

    fun onRemove() {
        if (mChecked <= 0) {
            ToastUtils.showToast("没有选中任何项目")
            return
        }
        mIsBusy = true
        mLoading?.visibility = View.VISIBLE
        val list = mList.filter { it.checked }
        // Only the checked items are sent; mList stays unchanged until showRemoveResult reports
        // success.
        mPresenter.removeSubscriptionList(list)
    }

    fun onPush() {
        if (mChecked <= 0) {
            ToastUtils.showToast("没有选中任何项目")
            return
        }
        mIsBusy = true
        val list = mList.filter { it.checked }
        mLoading?.visibility = View.VISIBLE
        // Sends state 1 here, while onCancelPush sends the same selection with 0.
        mPresenter.pushSubscriptionList(list, 1)
    }

    fun onCancelPush() {
        if (mChecked <= 0) {
            ToastUtils.showToast("没有选中任何项目")
            return
        }
        val list = mList.filter { it.checked }
        mIsBusy = true
        mLoading?.visibility = View.VISIBLE
        mPresenter.pushSubscriptionList(list, 0)
    }

    override fun finishTask() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun showData(items: List<Subscription>) {
        // Each page is appended, then the footer and mHasMore are recomputed before the adapter
        // refreshes.
        mList.addAll(items)
        showLoadEnd()
        finishTask()
    }

    override fun showRemoveResult(result: Boolean) {
        mLoading?.visibility = View.GONE
        mIsBusy = false
        // A failed removal keeps the list as it is stored.
        if (!result) return ToastUtils.showToast("删除失败")
        // This walks backwards so that removing an item does not shift the indices still to be
        // visited.
        for (i in mList.size-1 downTo 0) {
            val item = mList[i]
            if (item.checked) {
                mList.remove(item)
            }
        }
        ToastUtils.showToast("指定漫画删除完成")
        updateCount()
    }

    override fun showPushResult(result: String, state: Int) {
        mIsBusy = false
        // Whatever the outcome, every check is cleared and the presenter's message is shown as
        // given.
        mList.forEach { it.checked = false }
        ToastUtils.showToast(result)
        updateCount()
    }

    override fun getLayoutId(): Int {
        // This layout supplies the bottom bar, action texts and checkbox_all that the methods
        // above look up.
        return R.layout.fragment_subscription
    }

}
