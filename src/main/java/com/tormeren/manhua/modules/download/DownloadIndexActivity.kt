/*
 * Shows the downloaded comic list with paging, an edit mode for picking items, and batch removal.
 * The presenter loads each page through getComicList and answers with showComicList or showError;
 * finishTask then redraws the list and sets the load-more footer from hasMore(). In edit mode,
 * taps flip each Comic's checked flag, and updateCount keeps mChecked and the select-all box in
 * step with it. A removal sets mIsRemoving until showRemoveResult arrives, and while it is set
 * neither the toolbar back button nor the back key closes the screen.
 */
package com.tormeren.manhua.modules.download

import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.adapters.download.DownloadListAdapter
import com.tormeren.manhua.beans.db.Comic
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.modules.base.BaseRefreshActivity
import com.tormeren.manhua.mvp.contracts.download.DownloadIndexContract
import com.tormeren.manhua.mvp.presenters.download.DownloadIndexPresenter
import com.tormeren.utils.base.ToastUtils
import com.tormeren.qinqinmh2.R

/**
 * 离线漫画界面
 */
class DownloadIndexActivity : BaseRefreshActivity<DownloadIndexPresenter, Comic>(), DownloadIndexContract.View {

    /**
     * Page number sent to the presenter, starting at 1. clearData sets it back to 1, load-more
     * raises it, and showError lowers it again.
     */
    private var mPageIndex: Int = 1
    private var mDownloadListAdapter: DownloadListAdapter? = null

    var mIsEdit: Boolean = false
    /**
     * Number of checked items, set only by updateCount. onSelectAll and onRemove read it, so it is
     * stale until updateCount runs after any change to the checked flags.
     */
    var mChecked: Int = 0
    var mIsRemoving: Boolean = false

    override fun initWidget() {
        super.initWidget()
    }

    override fun loadData() {
        mPresenter.getComicList(mPageIndex)
    }

    override fun clearData() {
        // Page and scroll are reset before the base class clears the list, so the next loadData
        // starts again from the first page.
        mPageIndex = 1
        mRecycler?.scrollToPosition(0)
        super.clearData()
    }

    private fun reloadData() {
        clearData()
        loadData()
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initRecyclerView() {
        //固定高度
        mRecycler?.setHasFixedSize(true)

        //创建并设置Adapter
        mDownloadListAdapter = DownloadListAdapter(mList)
        val manager = LinearLayoutManager(mContext)
        mRecycler?.layoutManager = manager
        mRecycler?.adapter = mDownloadListAdapter

        mDownloadListAdapter?.onItemClickListener = object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                if (mIsEdit) {
                    val checkBox = view.findViewById<CheckBox>(R.id.checkbox)
                    // The new flag is the opposite of what the row's CheckBox shows, not of the
                    // list value. updateCount then redraws the rows from the list.
                    mList[position].checked = !checkBox.isChecked
                    updateCount()
                } else {
                    val uri = "sinmh://downloadComic?id=${mList[position].id}"
                    mContext?.let { it.jumpUri(uri) }
                }
            }
        }

        //子itemView的点击浏览离线漫画
        mDownloadListAdapter?.onItemChildClickListener = object: BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val uri = "sinmh://downloadComic?id=${mList[position].id}"
                mContext?.let { it.jumpUri(uri) }
            }
        }

        mDownloadListAdapter?.setOnLoadMoreListener(object: BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // mMeta is still null before any page has arrived, so hasMore() cannot be judged
                // yet and the request is ignored.
                if (null == mMeta) return
                if (hasMore()) {
                    // For example, once page 1 is shown, this asks for page 2. If that load fails,
                    // showError takes the index back to 1.
                    mPageIndex += 1
                    loadData()
                } else {
                    ToastUtils.showToast("没有更多了");
                    mDownloadListAdapter?.loadMoreEnd()
                }
            }
        }, mRecycler)
    }

    override fun showComicList(comicList: List<Comic>) {
        mList.addAll(comicList)
        finishTask()
    }

    override fun finishTask() {
        complete()
        mDownloadListAdapter?.notifyDataSetChanged()

        // Decides the footer state after every page: more pages keep load-more active, otherwise
        // the end marker is shown.
        if (hasMore()) {
            mDownloadListAdapter?.loadMoreComplete()
        } else {
            mDownloadListAdapter?.loadMoreEnd()
        }
    }

    override fun initToolbar() {
        super.initToolbar()

        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                if (mIsRemoving) {
                    ToastUtils.showToast("正在删除，请稍等...")
                } else {
                    finish()
                }
            }
        })

        setTitle("离线漫画")
    }

    override fun showError(msg: String) {
        super.showError(msg)
        // Marks load-more as failed so the footer lets the user retry the same page; mPageIndex,
        // already moved on, is taken back to it.
        if (mPageIndex > 1) mPageIndex -= 1
        mDownloadListAdapter?.loadMoreFail()
        mDownloadListAdapter?.notifyDataSetChanged()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsEdit) {
                onEdit(null) //退出编辑
                // super is skipped, so this back press neither finishes the activity nor goes
                // further.
                return false
            } else if (mIsRemoving) {
                ToastUtils.showToast("正在删除，请稍等...")
                return false
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    fun onEdit(view: View?) {
        // The View parameter is never read, which is why onKeyDown can pass null. Toggling edit
        // mode leaves every checked flag as it was.
        mIsEdit = !mIsEdit
        findViewById<LinearLayout>(R.id.bottom_bar).visibility = if (mIsEdit) View.VISIBLE else View.GONE
        mDownloadListAdapter?.notifyDataSetChanged()
    }

    fun updateCount() {
        mChecked = mList.count { it.checked }
        val box = findViewById<CheckBox>(R.id.checkbox_all)
        // The box is ticked only when the list is not empty and every item is checked: 3 of 3
        // ticks it, 0 of 0 does not.
        box.isChecked = mChecked > 0 && mChecked >= mList.size
        mDownloadListAdapter?.notifyDataSetChanged()
    }

    fun onSelectAll(view: View?) {
        // A fully checked list is cleared; any other state checks every item. For example, 2 of 3
        // checked becomes 3 of 3.
        val checkAll = mChecked > 0 && mChecked >= mList.size
        mList.forEach { it.checked = !checkAll }
        updateCount()
    }

    fun onRemove(view: View?) {
        if (mChecked <= 0) {
            ToastUtils.showToast("没有选中任何项目")
        } else {
            mIsRemoving = true
            mLoading?.visibility = View.VISIBLE
            // Only the checked items go to the presenter. mList keeps them until showRemoveResult
            // reports success.
            mPresenter.removeComicList(mList.filter { it.checked })
        }
    }

    override fun showRemoveResult(result: Boolean) {
        mLoading?.visibility = View.GONE
        mIsRemoving = false
        // A failed removal keeps the list as it is stored.
        if (!result) return ToastUtils.showToast("删除失败")
        //清除列表中选中的项目
        var index = mList.size - 1
        // Walks from the end so removing an item never shifts the ones still to be visited.
        while (index >= 0) {
            val comic = mList[index]
            if (comic.checked) {
                mList.remove(comic)
            }
            index -= 1
        }

        ToastUtils.showToast("指定漫画删除完成")
        // The remaining items are all unchecked, so mChecked drops to 0 and the select-all box
        // clears.
        updateCount()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_download_index
    }
}
