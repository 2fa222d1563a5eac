/*
 * Shows the user's subscribed comics in a three-column grid, loads further pages as the list is
 * scrolled, and lets the user select entries to remove them or to set or clear their push state.
 * The host MainActivity holds two flags, isSubscriptionEdit and isSubscriptionPush, which the
 * toggle methods flip; updateAction then picks which bottom-bar buttons show, and item taps either
 * change selection or open the comic. Each Subscription carries its own checked flag, and
 * updateCount recounts mChecked from the list after every change. Requests go to
 * SubscriptionPresenter, whose replies return through showData, showRemoveResult and
 * showPushResult.
 */
package com.tormeren.manhua.modules.main

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.manhua.adapters.main.SubscriptionAdapter
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.beans.subscription.Subscription.Companion.TYPE_SUBSCRIPTION
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.manhua.modules.base.BaseRefreshFragment
import com.tormeren.manhua.mvp.contracts.main.SubscriptionContract
import com.tormeren.manhua.mvp.presenters.main.SubscriptionPresenter
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.ToastUtils

/**
 * @desc：追漫 Fragment
 */
class SubscriptionFragment: BaseRefreshFragment<SubscriptionPresenter, Subscription>(), SubscriptionContract.View{

    /**
     * Page number sent with each load request; reset to 1 on refresh and raised by one before each
     * load-more request.
     */
    private var page = 1
    /**
     * Number of entries whose checked flag is set, recounted by updateCount; the remove, push and
     * cancel actions refuse to run while it is zero.
     */
    var mChecked = 0
    /**
     * Set when a remove or push request is sent and cleared when its result arrives.
     */
    var mIsBusy = false
    /**
     * Together with mHasMore this gates onRecyclerScrolled: no page is requested while one is
     * loading or after hasMore() reported no further page.
     */
    var mIsLoading = false
    var mHasMore = false
    private var mAdapter: SubscriptionAdapter? = null
    var mLoadingMoreView: TextView? = null
    var mLoadEndView: TextView? = null

    override fun getLayoutId() = R.layout.fragment_subscription

    override fun lazyLoadData() = mPresenter.getData(TYPE_SUBSCRIPTION, page)

    override fun initInject() { fragmentComponent.inject(this) }

    override fun initPresenter() { mPresenter.attachView(this) }

    override fun onResume() {
        super.onResume()
        // Reloads the first page each time the fragment resumes while already prepared and
        // visible.
        if(mIsPrepared && mIsVisible) onRefresh()
    }

    override fun onRefresh() {
        // Resetting the page before the base refresh makes the reload ask for the first page
        // rather than the last one reached by scrolling.
        page = 1
        super.onRefresh()
    }

    override fun onVisible() {
        super.onVisible()
        updateAction()
    }

    override fun initWidget() {
        super.initWidget()
        updateAction()
        // The view!! calls assume initWidget runs only once the fragment's view exists.
        view!!.findViewById<FrameLayout>(R.id.fl_checkbox_all).setOnClickListener { onSelectAll() }
        view!!.findViewById<TextView>(R.id.tv_action_cancel).setOnClickListener { onCancelPush() }
        view!!.findViewById<TextView>(R.id.tv_action_delete).setOnClickListener { onRemove() }
        view!!.findViewById<TextView>(R.id.tv_action_push).setOnClickListener { onPush() }
    }

    override fun initRecyclerView() {
        mAdapter = SubscriptionAdapter(mList)
        mRecycler?.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(activity, 3)
        mRecycler?.layoutManager = gridLayoutManager
        mRecycler?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, view, position ->
            val activity = mContext as MainActivity
            // In edit or push mode a tap flips the entry's checked flag instead of opening the
            // comic; the new value is the inverse of the checkbox currently on screen.
            if(activity.isSubscriptionEdit || activity.isSubscriptionPush){
                val checkbox = view.findViewById<CheckBox>(R.id.checkbox)
                val subscription = mList[position]
                subscription.checked = !checkbox.isChecked
                updateCount()
            }else {
                mContext?.jumpUri("sinmh://comic?id=${mList[position].comic_id}")
            }
        }
        // Built-in load-more is off; paging is driven by the scroll listener and the footer added
        // below.
        mAdapter?.setEnableLoadMore(false)
        mRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onRecyclerScrolled(dx, dy)
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        if (mContext != null) {
            // The footer holds two texts, one for a page in progress and one for the end of the
            // list, switched by showLoadMore and showLoadEnd.
            val footer = mInflater?.inflate(R.layout.footer_load_more, LinearLayout(mContext))
            mLoadingMoreView = footer?.findViewById(R.id.tv_loading_more)
            mLoadEndView = footer?.findViewById(R.id.tv_load_end)
            mAdapter?.addFooterView(footer)
        }
    }

    private fun showLoadMore(){
        mIsLoading = true
        mLoadingMoreView?.visibility = View.VISIBLE
        mLoadEndView?.visibility = View.GONE
    }

    private fun showLoadEnd(){
        mHasMore = hasMore()
        mIsLoading = false
        mLoadingMoreView?.visibility = View.GONE
        // The end text shows only when hasMore() reports no further page.
        mLoadEndView?.visibility = if(mHasMore) View.GONE else View.VISIBLE
    }

    private fun onRecyclerScrolled(@Suppress("UNUSED_PARAMETER") dx: Int, @Suppress("UNUSED_PARAMETER") dy: Int){
        if(mIsLoading || !mHasMore) return
        val layoutManager = mRecycler?.layoutManager as? GridLayoutManager
        layoutManager?.let{ manager ->
            if(manager.findFirstVisibleItemPosition() + manager.childCount >= mList.size - 6) {
                // mIsLoading is set before page++ and the request, so later scroll events do not
                // ask again until showData calls showLoadEnd.
                showLoadMore()
                page++
                lazyLoadData()
            }
        }
    }

    // 切换推送状态
    fun togglePushState(){
        (mContext as? MainActivity)?.apply {
            // Entering either mode clears the other flag, so these toggles never leave both set.
            isSubscriptionPush = !isSubscriptionPush
            isSubscriptionEdit = false
        }
        updateAction()
    }

    // 切换编辑状态
    fun toggleEditState(){
        (mContext as? MainActivity)?.apply {
            isSubscriptionPush = false
            isSubscriptionEdit = !isSubscriptionEdit
        }
        updateAction()
    }

    // 更新选中条目数
    fun updateCount() {
        // Hides the loading indicator shown by onRemove, onPush and onCancelPush.
        mLoading?.visibility = View.GONE
        mChecked = mList.count { it.checked }
        // Checked only when every entry is selected; the mChecked > 0 test keeps it unchecked on
        // an empty list, where 0 >= 0 would hold.
        mRootView?.findViewById<CheckBox>(R.id.checkbox_all)?.let { it.isChecked = mChecked > 0 && mChecked >= mList.size }
        mAdapter?.notifyDataSetChanged()
    }

    // 更新菜单按钮
    fun updateAction(){
        val activity = mContext as? MainActivity
        if (activity != null) {
            if (activity.isSubscriptionPush || activity.isSubscriptionEdit){
                // Push mode shows push and cancel buttons; edit mode shows delete only.
                view!!.findViewById<LinearLayout>(R.id.bottom_bar).visibility = View.VISIBLE

                if (activity.isSubscriptionPush){
                    view!!.findViewById<TextView>(R.id.tv_action_push).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_action_delete).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_action_cancel).visibility = View.VISIBLE
                }else{
                    view!!.findViewById<TextView>(R.id.tv_action_push).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_action_delete).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_action_cancel).visibility = View.GONE
                }
            }else{
                view!!.findViewById<LinearLayout>(R.id.bottom_bar).visibility = View.GONE
            }
        }
        // Rebinds all items so the adapter can reflect the new mode.
        mAdapter?.notifyDataSetChanged()
    }

    // 全选条目
    fun onSelectAll(){
        // If all entries are checked this clears them all, otherwise it checks them all; with 3 of
        // 5 checked, all 5 become checked.
        val selectAll = mChecked > 0 && mChecked >= mList.size
        mList.forEach { it.checked = !selectAll }
        updateCount()
    }

    // 删除条目
    fun onRemove(){
        if(mChecked <= 0) return ToastUtils.showToast("没有选中任何项目")
        mIsBusy = true
        mLoading?.visibility = View.VISIBLE
        mPresenter.removeSubscriptionList(mList.filter { it.checked })
    }

    // 推送条目
    fun onPush(){
        // Pushing and cancelling need a logged-in user; removal does not.
        if (UserUtils.userId <= 0) {
            ToastUtils.showToast("您尚未登陆，请登陆后再次提交推送")
            return
        }
        if(mChecked <= 0) return ToastUtils.showToast("没有选中任何项目")
        mIsBusy = true
        mLoading?.visibility = View.VISIBLE
        // The second argument is 1 here and 0 in onCancelPush.
        mPresenter.pushSubscriptionList(mList.filter { it.checked }, 1)
    }

    // 取消推送条目
    fun onCancelPush(){
        if (UserUtils.userId <= 0) {
            ToastUtils.showToast("您尚未登陆，请登陆后再次提交推送")
            return
        }
        if(mChecked <= 0) return ToastUtils.showToast("没有选中任何项目")
        mIsBusy = true
        mLoading?.visibility = View.VISIBLE
        mPresenter.pushSubscriptionList(mList.filter { it.checked }, 0)
    }

    override fun finishTask() { mAdapter?.notifyDataSetChanged() }

    override fun showData(items: List<Subscription>) {
        // Appends the page to the current list, then showLoadEnd refreshes mHasMore and the
        // footer.
        mList.addAll(items)
        showLoadEnd()
        finishTask()
    }

    override fun showRemoveResult(result: Boolean) {
        mIsBusy = false
        // A failed removal keeps the list as it is stored.
        if (!result) return ToastUtils.showToast("删除失败")
        // The loop walks backwards so removing an entry does not shift the indexes still to be
        // visited.
        for (i in mList.size - 1 downTo 0) {
            val subscription = mList[i]
            if (subscription.checked) mList.remove(subscription)
        }
        ToastUtils.showToast("指定漫画删除完成")
        updateCount()
    }

    override fun showPushResult(result: String, state: Int) {
        mIsBusy = false
        // Any push result clears every selection before the count and checkboxes are refreshed.
        mList.forEach { it.checked = false }
        ToastUtils.showToast(result)
        updateCount()
    }

    companion object {
        fun newInstance(): SubscriptionFragment {
            return SubscriptionFragment()
        }
    }

}
