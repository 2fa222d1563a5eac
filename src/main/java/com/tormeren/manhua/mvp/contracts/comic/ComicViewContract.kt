/*
 * Declares the comic viewer pair: getComic takes a string query map, and the view has setComic for
 * a Comic and showComic for a ComicEntity list, while getHistory and getBlocks pair with
 * showHistory and showBlocks.
 */
package com.tormeren.manhua.mvp.contracts.comic

import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.comic.ComicEntity
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.modules.base.BaseContract

interface ComicViewContract {
    interface View : BaseContract.BaseView {
        fun showComic(entities: List<ComicEntity>)

        fun showHistory(history: Subscription)

        fun setComic(comic: Comic)

        /**
         * Unlike the other contracts' showBlocks, this one receives a single ComicEntity rather
         * than a list of blocks.
         */
        fun showBlocks(entity: ComicEntity)
    }


    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getComic(queryMap: Map<String, String>)

        fun getHistory(comic: Comic)

        fun getBlocks()
    }
}
