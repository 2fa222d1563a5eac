/*
 * Runs comic searches and loads the search page's blocks, handing results to the view. Searching
 * works like the list request: metadata first, then complete and the items. Blocks are fetched
 * with the literal "search" key and each is wrapped in a ManhuaBlock.
 */
package com.tormeren.manhua.mvp.presenters.comic

import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.comic.ComicSearchContract
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.handleItemsResult
import com.tormeren.utils.rx.handleResult
import com.tormeren.utils.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * 漫画搜索
 */
class ComicSearchPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ComicSearchContract.View>(), ComicSearchContract.Presenter<ComicSearchContract.View> {

    override fun getComicList(queryMap: Map<String, String>) {
        val disposable = retrofitHelper.getComicSearch(queryMap)
                .compose(handleItemsResult())
                .map {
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

    override fun getBlocks() {
        val disposable = retrofitHelper.getManhuaBlock("search")
                .compose(handleResult())
                .map {
                    val list = ArrayList<ManhuaBlock>()
                    for (block in it) {
                        // Title and link are copied from the fetched block, the whole block is
                        // kept through the named block argument, and the response order is
                        // preserved.
                        list.add(ManhuaBlock(block.title, block.link, block = block))
                    }
                    list
                }
                .compose(rxSchedulerHelper())
                .subscribe({
                    mView?.showBlocks(it)
                }, {})
        addSubscribe(disposable)
    }

}
