/*
 * Queues comics for offline download by writing the comic, its chapter categories and the selected
 * chapters into the local database, and marks fetched comic details with each chapter's stored
 * download status. addDownload runs the synchronous writer through rxSchedulerHelper and notifies
 * the view once it returns. getComic merges database rows into the fetched chapter groups before
 * the view receives the comic. Both methods pass their disposable to addSubscribe.
 */
package com.tormeren.manhua.mvp.presenters.comic

import com.tormeren.manhua.beans.comic.Chapter
import com.tormeren.manhua.beans.comic.ChapterGroup
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.mvp.contracts.comic.ComicDownloadContract
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.handleResult
import com.tormeren.utils.rx.rxSchedulerHelper
import io.reactivex.Flowable
import com.tormeren.manhua.modules.base.RxPresenter
import javax.inject.Inject

class ComicDownloadPresenter @Inject
constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ComicDownloadContract.View>(), ComicDownloadContract.Presenter<ComicDownloadContract.View> {

    /**
     * 在后台把漫画及所选章节写入数据库
     */
    override fun addDownload(comic: Comic, chapterGroups: List<ChapterGroup>) {

        // The Boolean result is not used; any exception from the database writes goes to the error
        // handler instead of downloadAdded.
        val disposable = Flowable.fromCallable { addDownloadSync(comic, chapterGroups) }
                .compose(rxSchedulerHelper())
                .subscribe({ b -> mView?.downloadAdded() }) { throwable ->
                    mView?.showError("添加下载失败")
                }
        addSubscribe(disposable)
    }

    /**
     * 同步更新到数据库
     */
    private fun addDownloadSync(comic: Comic, chapterGroups: List<ChapterGroup>): Boolean {

        // Each record follows the same upsert pattern: load the existing row by id, create one
        // with that id if absent, copy the bean's fields over it, then insertOne it.
        val db = AppUtils.getDatabase()
        val comicDao = db.comicDao()
        val chapterCategoryDao = db.chapterCategoryDao()
        val chapterDao = db.chapterDao()
        var dbCategory: com.tormeren.manhua.beans.db.ChapterCategory?
        var dbChapter: com.tormeren.manhua.beans.db.Chapter?
        var chapter: Chapter
        // For two groups of three chapters each, this makes two category writes and six chapter
        // writes before the single comic write.
        for (y in chapterGroups.indices) {
            //更新目录缓存信息
            val group = chapterGroups[y]
            val category = group.category
            dbCategory = chapterCategoryDao.getOne(category.id)
            dbCategory = dbCategory
                    ?: com.tormeren.manhua.beans.db.ChapterCategory(category.id)
            dbCategory.fromChapterCategory(category)
            chapterCategoryDao.insertOne(dbCategory)

            //更新章节缓存信息
            for (x in group.chapters.indices) {
                chapter = group.chapters[x]
                dbChapter = chapterDao.getOne(chapter.id)
                dbChapter = dbChapter ?: com.tormeren.manhua.beans.db.Chapter(chapter.id)
                dbChapter.fromChapter(chapter)
                chapterDao.insertOne(dbChapter)
            }

        }

        //更新漫画缓存信息
        var dbComic: com.tormeren.manhua.beans.db.Comic? = comicDao.getOne(comic.id)
        dbComic = dbComic ?: com.tormeren.manhua.beans.db.Comic(comic.id)
        // Counted only after the chapter rows above are stored, so the newly selected chapters are
        // included in chapter_download.
        val downloadCount = chapterDao.getDownloadCount(comic.id)
        dbComic.fromComic(comic)
        dbComic.chapter_download = downloadCount.num
        comicDao.insertOne(dbComic)
        // True is returned whenever no write throws.
        return true
    }

    // Fetches comic details from the network, then overlays the local download state on every
    // chapter before showing them.
    override fun getComic(queryMap: Map<String, String>) {
        val disposable = retrofitHelper.getComic(queryMap)
                .compose(handleResult())
                .map { data ->

                    val chapterList = AppUtils.getDatabase().chapterDao().getByComicId(data.id)
                    // Indexes this comic's stored chapters by id; if two rows share an id, the
                    // later one wins.
                    val locals = LinkedHashMap<Int, com.tormeren.manhua.beans.db.Chapter>()
                    var local: com.tormeren.manhua.beans.db.Chapter? = null
                    for (x in chapterList.indices) {
                        local = chapterList[x]
                        locals[local.id] = local
                    }
                    // A null chapterGroup list is treated as empty, so the comic passes through
                    // with no statuses set.
                    for (chapterGroup in data.chapterGroup ?: emptyList()) {
                        for (chapter in chapterGroup.chapters) {
                            local = locals[chapter.id]
                            // Chapters with no stored row are marked as not downloaded.
                            chapter.mDownloadStatus = local?.status ?: Chapter.DOWNLOAD_STATUS_NONE
                        }
                    }
                    data
                }
                .compose(rxSchedulerHelper())
                .subscribe({ data ->
                    mView?.complete()
                    mView?.showComic(data)
                }) { throwable ->
                    mView?.showError("网络请求失败")
                }
        addSubscribe(disposable)
    }
}
