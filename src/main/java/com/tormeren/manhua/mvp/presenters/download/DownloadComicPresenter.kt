/*
 * Loads one downloaded comic with its downloaded chapters grouped by category, refreshes the
 * chapter map, and removes or resets downloaded chapters for the download detail screen. Each
 * operation runs its database and file work in a Flowable passed through rxSchedulerHelper,
 * reports to the nullable mView, and hands the disposable to addSubscribe. Removal takes the
 * checked flags from the groups it is given, reloads those chapters from the database, clears
 * their download state and folders, then recounts the comic.
 */
package com.tormeren.manhua.mvp.presenters.download

import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.beans.comic.Chapter as ComicChapter
import com.tormeren.manhua.beans.db.ChapterGroup
import com.tormeren.manhua.beans.db.Comic
import com.tormeren.manhua.db.DatabaseRoom
import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.download.DownloadComicContract
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.FileUtils
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.rxSchedulerHelper
import io.reactivex.Flowable
import javax.inject.Inject

class DownloadComicPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<DownloadComicContract.View>(), DownloadComicContract.Presenter<DownloadComicContract.View> {

    val mDb: DatabaseRoom = AppUtils.getDatabase()

    override fun getComic(id: String) {
        val comicDao = mDb.comicDao()
        val chapterDao = mDb.chapterDao()
        val chapterCategoryDao = mDb.chapterCategoryDao()
        // A non-numeric id throws NumberFormatException here, before any stream is built, so
        // showError is never reached for it.
        val comicId = Integer.parseInt(id)
        // The take(1) below ends the stream after the first mapped comic, so the view gets a
        // single showComic call from this request.
        val disposable = comicDao.rxGetOne(comicId)
                .map { comic ->
                    // group the downloaded chapters by category, in the order the categories are returned
                    val chapters = chapterDao.getDownloadByComicId(comicId).groupBy { chapter -> chapter.category_id }
                    // Only categories that own at least one downloaded chapter are requested, and
                    // chapters whose category id is not returned are left out of
                    // comic.chapterGroup.
                    chapterCategoryDao.getAllByIds(chapters.keys.toIntArray()).forEach { chapterCategory ->
                        chapters[chapterCategory.id]?.let { values ->
                            comic.chapterGroup.add(ChapterGroup(chapterCategory, values.toMutableList()))
                        }
                    }
                    comic
                }
                .take(1)
                .compose(rxSchedulerHelper())
                .subscribe({ comic ->
                    mView?.complete()
                    mView?.showComic(comic)
                }, {
                    mView?.showError("数据读取失败")
                })
        addSubscribe(disposable)
    }

    override fun updateChapter(id: String) {
        val chapterDao = mDb.chapterDao()
        val comicId = Integer.parseInt(id)
        // associateBy keys the map by chapter id; if two rows shared an id, the later one would
        // win.
        val disposable = Flowable.fromCallable { chapterDao.getDownloadByComicId(comicId).associateBy { it.id } }
                .compose(rxSchedulerHelper())
                .subscribe({ chapters ->
                    mView?.complete()
                    mView?.updateChapter(chapters)
                }, {
                    mView?.showError("数据读取失败")
                })
        addSubscribe(disposable)
    }

    override fun removeChapters(list: List<ChapterGroup>, comic: Comic) {
        val disposable = Flowable.fromCallable { syncRemove(list, comic) }
                .compose(rxSchedulerHelper())
                .subscribe({
                    mView?.showRemoveResult(true)
                })
        addSubscribe(disposable)
    }

    private fun syncRemove(list: List<ChapterGroup>, comic: Comic): Boolean {
        val chapterDao = mDb.chapterDao()
        val ids = mutableListOf<Int>()
        list.forEach { group ->
            group.chapters.forEach { chapter ->
                if (chapter.checked) {
                    ids.add(chapter.id)
                }
            }
        }
        // Only the ids of checked chapters are collected, and the rows saved back are the ones
        // freshly read here, so other changes on the passed chapter objects are not written.
        chapterDao.getAllByIds(ids.toIntArray()).forEach { chapter ->
            chapter.status = ComicChapter.DOWNLOAD_STATUS_NONE
            chapter.images = ""
            // The cleared row is written before its folder is deleted, and this happens once per
            // chapter.
            chapterDao.insertOne(chapter)
            val chapterPath = FileUtils.getChapterPath(chapter.id)
            FileUtils.delete(chapterPath)
        }
        // updateCount recounts the passed comic from the chapter table and writes its row back.
        comic.updateCount()
        return true
    }

    override fun resetChapter(chapter: Chapter) {
        // The chapter is stored exactly as passed, with whatever status and images it carries.
        val disposable = Flowable.fromCallable { mDb.chapterDao().insertOne(chapter) }
                .compose(rxSchedulerHelper())
                .subscribe({
                    mView?.showResetResult(true)
                })
        addSubscribe(disposable)
    }

}
