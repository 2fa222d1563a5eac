/*
 * Shows manga category blocks in a vertical list inside a refreshable fragment. After injection,
 * initPresenter attaches the presenter, and lazy loading asks it for blocks. Its showBlocks
 * callback appends them to the inherited mList and refreshes the adapter.
 */
package com.tormeren.manhua.modules.main

import androidx.recyclerview.widget.LinearLayoutManager

import com.tormeren.manhua.adapters.main.BlocksAdapter
import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.modules.base.BaseRefreshFragment
import com.tormeren.manhua.mvp.contracts.main.CategoryContract
import com.tormeren.manhua.mvp.presenters.main.CategoryPresenter
import com.tormeren.manhua.widgets.StatusBarUtil
import com.tormeren.qinqinmh2.R

/**
 * 描述：漫画分类
 */
class CategoryFragment : BaseRefreshFragment<CategoryPresenter, ManhuaBlock>(), CategoryContract.View {

    companion object {
        fun newInstance(): CategoryFragment {
            return CategoryFragment()
        }
    }

    private var mAdapter: BlocksAdapter? = null

    override fun onVisible() {
        mActivity?.let {
            StatusBarUtil.setStatusBarText(it, true)
        }
        super.onVisible()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_category
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun lazyLoadData() {
        mPresenter.getBlockData()
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        getFragmentComponent().inject(this)
    }

    override fun initRecyclerView() {
        // The adapter is given mList itself, so items added in showBlocks appear after
        // notifyDataSetChanged.
        mAdapter = BlocksAdapter(mList)
        mRecycler?.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity)
        mRecycler?.layoutManager = manager
        mRecycler?.adapter = mAdapter
    }

    override fun finishTask() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun showBlocks(manhuaBlocks: List<ManhuaBlock>) {
        // Appends without clearing, so a repeated load adds blocks after the ones already shown.
        mList.addAll(manhuaBlocks)
        finishTask()
    }
}
