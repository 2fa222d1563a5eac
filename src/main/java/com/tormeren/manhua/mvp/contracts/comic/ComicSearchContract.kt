/*
 * Declares the search screen pair: getBlocks pairs with showBlocks, which the view uses for its
 * search criteria as ManhuaBlock entries, and getComicList takes a string query map and pairs with
 * showComicList for a list of Comic.
 */
package com.tormeren.manhua.mvp.contracts.comic

import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.modules.base.BaseContract

interface ComicSearchContract{
    interface View : BaseContract.BaseView {
        /**
         * 显示搜索条件
         */
        fun showBlocks(blocks: List<ManhuaBlock>)

        /**
         * 显示漫画列表
         */
        fun showComicList(comicList: List<Comic>)
    }


    interface Presenter<T> : BaseContract.BasePresenter<T>{
        /**
         * 获取漫画列表
         */
        fun getComicList(queryMap: Map<String, String>)

        /**
         * 获取搜索条件
         */
        fun getBlocks()
    }
}
