/*
 * Loads the main comic page's blocks the same way as the category screen: one RetrofitHelper
 * request, handleResult, each item wrapped in a ManhuaBlock, then complete() and showBlocks() on
 * the view.
 */
package com.tormeren.manhua.mvp.presenters.main

import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.main.MainManhuaContract
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.handleResult
import com.tormeren.utils.rx.rxSchedulerHelper

import java.util.ArrayList

import javax.inject.Inject

class MainManhuaPresenter @Inject
constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<MainManhuaContract.View>()
        , MainManhuaContract.Presenter<MainManhuaContract.View> {

    override fun getBlockData() {
        // A fresh list for each call, filled inside map and emitted once the whole response has
        // been converted.
        val mList = ArrayList<ManhuaBlock>()
        val subscription = retrofitHelper.getMainManhuaBlock()
                .compose(handleResult())
                .map { list ->
                    list.forEach {
                        // Each block takes the item's title and link, plus the item itself as the
                        // last argument.
                        mList.add(ManhuaBlock(it.title, it.link, null, null, it))
                    }
                    mList
                }
                .compose(rxSchedulerHelper())
                .subscribe({ list ->
                    mView?.complete()
                    // complete() is called before showBlocks(), in the same order as in
                    // CategoryPresenter.
                    mView?.showBlocks(list)
                }, { error ->
                    mView?.showError(error.message ?: "网络请求失败")
                })
        // Handed to RxPresenter's addSubscribe along with every other request this presenter
        // starts.
        addSubscribe(subscription)
    }
}
