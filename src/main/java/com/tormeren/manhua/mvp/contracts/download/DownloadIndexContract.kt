/*
 * Declares the download list pair: getComicList takes a page number and pairs with showComicList
 * for stored comics, and removeComicList takes a batch of them and pairs with showRemoveResult for
 * a Boolean.
 */
package com.tormeren.manhua.mvp.contracts.download

import com.tormeren.manhua.beans.db.Comic
import com.tormeren.manhua.modules.base.BaseContract

interface DownloadIndexContract {
    interface View : BaseContract.BaseView {
        fun showComicList(comicList: List<Comic>)

        fun showRemoveResult(result: Boolean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getComicList(page: Int)

        fun removeComicList(comicList: List<Comic>)
    }
}
