/*
 * Declares the chapter reader's view and presenter, where each presenter fetch has a view display
 * of matching type: getChapter with showChapter, getBlocks with showBlocks, getComic with
 * showComic, and getHistory, which takes a Comic, with showHistory and its Subscription record.
 */
package com.tormeren.manhua.mvp.contracts.comic

import com.tormeren.manhua.beans.comic.Chapter
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.modules.base.BaseContract

interface ChapterViewContract {
    interface View : BaseContract.BaseView {
        /**
         * 显示章节
         */
        fun showChapter(chapter: Chapter, direction: Int = 0)

        /**
         * 显示隐藏
         */
        fun showBlocks(blocks: List<ManhuaBlock>)

        /**
         * 显示漫画
         */
        fun showComic(comic: Comic)

        /**
         * 显示收藏历史
         */
        fun showHistory(history: Subscription)
    }


    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * 获取章节
         */
        fun getChapter(queryMap: Map<String, String>, direction: Int = 0)

        /**
         * 获取隐藏
         */
        fun getBlocks()

        /**
         * 获取漫画信息
         */
        fun getComic(queryMap: Map<String, String>)

        /**
         * 获取漫画收藏历史记录
         */
        fun getHistory(comic: Comic)
    }
}
