/*
 * Loads the category page's blocks: one server request through RetrofitHelper, each returned item
 * wrapped in a ManhuaBlock, and the list sent to the view via complete() then showBlocks().
 */
package com.tormeren.manhua.mvp.presenters.main

import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.main.CategoryContract
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.handleResult
import com.tormeren.utils.rx.rxSchedulerHelper

import java.util.ArrayList

import javax.inject.Inject

class CategoryPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<CategoryContract.View>(), CategoryContract.Presenter<CategoryContract.View> {

    override fun getBlockData() {
        // The list is created once per getBlockData call and filled inside map, so each call sends
        // a new list.
        val mList = ArrayList<ManhuaBlock>()
        val subscription = retrofitHelper
                .getMainCategoryBlock()
                .compose(handleResult())
                .map { list ->
                    list.forEach {
                        // The title and link are copied out of the item, and the item itself is
                        // passed as the last argument.
                        mList.add(ManhuaBlock(it.title, it.link, null, null, it))
                    }
                    mList
                }
                .compose(rxSchedulerHelper())
                .subscribe({ list ->
                    mView?.complete()
                    mView?.showBlocks(list)
                }, { error ->
                    mView?.showError("网络请求失败")
                })
        // Registered through RxPresenter's addSubscribe, as in the other presenters.
        addSubscribe(subscription)
    }
}
