/*
 * Shows manga blocks in a refreshable list. lazyLoadData asks the presenter for data, and the
 * presenter answers through showBlocks. showBlocks appends to the base list and redraws.
 * mPresenter is filled by the injection in initInject, then attached to this view in
 * initPresenter.
 */
package com.tormeren.manhua.modules.main

import androidx.recyclerview.widget.LinearLayoutManager
import com.tormeren.manhua.adapters.main.BlocksAdapter
import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.modules.base.BaseRefreshFragment
import com.tormeren.manhua.mvp.contracts.main.MainManhuaContract
import com.tormeren.manhua.mvp.presenters.main.MainManhuaPresenter
import com.tormeren.manhua.widgets.StatusBarUtil
import com.tormeren.qinqinmh2.R

class MainManhuaFragment : BaseRefreshFragment<MainManhuaPresenter, ManhuaBlock>(), MainManhuaContract.View {


    /**
     * Sets the status bar text style before the base visibility handling runs.
     */
    override fun onVisible() {
        mActivity?.run {
            StatusBarUtil.setStatusBarText(this, false)
        }
        super.onVisible()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    private var mAdapter: BlocksAdapter? = null

    override fun lazyLoadData() {
        mPresenter.getBlockData()
    }


    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        getFragmentComponent().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_manhua
    }

    override fun initRecyclerView() {
        // The adapter wraps mList itself, so anything added to mList appears after a notify.
        mAdapter = BlocksAdapter(mList)
        this.mRecycler?.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity)
        mRecycler?.layoutManager = manager
        mRecycler?.adapter = mAdapter
    }

    override fun finishTask() {
        mAdapter?.notifyDataSetChanged()
    }

    companion object {

        fun newInstance(): MainManhuaFragment {
            return MainManhuaFragment()
        }
    }

    override fun showBlocks(mainManhuaBlocks: List<ManhuaBlock>) {
        // Appends without clearing, so each call adds to the blocks already shown.
        mList.addAll(mainManhuaBlocks)
        finishTask()
    }
}
