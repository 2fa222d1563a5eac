/*
 * Loads the comic list and its filter options through RetrofitHelper and passes each result to the
 * attached view. Both requests share one shape: unwrap the response, compose rxSchedulerHelper,
 * and on success call complete before showing data. On failure they show a fixed message, and each
 * disposable goes to addSubscribe.
 */
package com.tormeren.manhua.mvp.presenters.comic

import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.comic.ComicIndexContract
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.handleItemsResult
import com.tormeren.utils.rx.handleResult
import com.tormeren.utils.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * 漫画列表
 */
class ComicIndexPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ComicIndexContract.View>(), ComicIndexContract.Presenter<ComicIndexContract.View> {


    override fun getComicList(queryMap: Map<String, String>) {
        val disposable = retrofitHelper.getComicList(queryMap)
                .compose(handleItemsResult())
                .map {
                    // Metadata reaches the view inside map, so setMeta runs before complete and
                    // showComicList for the same response.
                    mView?.setMeta(it.meta)
                    it.items
                }
                .compose(rxSchedulerHelper())
                .subscribe({
                    mView?.complete()
                    mView?.showComicList(it)
                }, {
                    mView?.showError("网络请求失败")
                })
        addSubscribe(disposable)
    }

    override fun getFilter() {
        val disposable = retrofitHelper.getComicFilter()
                .compose(handleResult())
                .compose(rxSchedulerHelper())
                .subscribe({
                    mView?.complete()
                    mView?.showFilter(it)
                }, {
                    mView?.showError("网络请求失败")
                })
        addSubscribe(disposable)
    }

}
