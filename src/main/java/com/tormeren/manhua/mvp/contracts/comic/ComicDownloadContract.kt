/*
 * Declares the chapter download picker pair: getComic takes a string query map and pairs with
 * showComic, addDownload takes a comic and a list of ChapterGroup values, and downloadAdded is a
 * view callback with no payload.
 */
package com.tormeren.manhua.mvp.contracts.comic

import com.tormeren.manhua.beans.comic.ChapterGroup
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.modules.base.BaseContract

interface ComicDownloadContract {

    interface View : BaseContract.BaseView {
        fun showComic(comic: Comic)

        fun downloadAdded()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getComic(queryMap: Map<String, String>)

        fun addDownload(comic: Comic, chapterGroups: List<ChapterGroup>)

    }


}
