/*
 * Declares the comic index view and presenter: getFilter takes no arguments and pairs with
 * showFilter for a list of Filter entries, and getComicList takes a string query map and pairs
 * with showComicList for a list of Comic.
 */
package com.tormeren.manhua.mvp.contracts.comic

import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.comic.Filter
import com.tormeren.manhua.modules.base.BaseContract

interface ComicIndexContract {
    interface View : BaseContract.BaseView {
        /**
         * 显示漫画列表
         */
        fun showComicList(comicList: List<Comic>)

        /**
         * 显示筛选列表
         */
        fun showFilter(filterList: List<Filter>)
    }


    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * 获取漫画列表
         */
        fun getComicList(queryMap: Map<String, String>)

        /**
         * 获取筛选列表
         */
        fun getFilter()
    }
}
