/*
 * Declares the downloaded-comic pair over the stored db Comic, Chapter and ChapterGroup types:
 * getComic pairs with showComic, updateChapter feeds the view chapters in an Int-keyed map, and
 * resetChapter and removeChapters each report a Boolean result.
 */
package com.tormeren.manhua.mvp.contracts.download

import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.beans.db.ChapterGroup
import com.tormeren.manhua.beans.db.Comic
import com.tormeren.manhua.modules.base.BaseContract

interface DownloadComicContract {

    interface View : BaseContract.BaseView {
        fun showComic(comic: Comic)

        fun updateChapter(chapters: Map<Int, Chapter>)

        fun showRemoveResult(result: Boolean)

        fun showResetResult(result: Boolean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getComic(id: String = "")

        fun resetChapter(chapter: Chapter)

        fun removeChapters(list: List<ChapterGroup>, comic: Comic)

        fun updateChapter(id: String = "")

    }


}
