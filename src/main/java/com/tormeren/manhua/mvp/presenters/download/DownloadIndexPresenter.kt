/*
 * Pages through locally stored comics for the download index screen and deletes chosen comics
 * together with their chapter rows and chapter folders. Listing first counts the local comics,
 * sends the view paging meta, then loads one page. Removal runs on a Flowable and reports only
 * success to the view.
 */
package com.tormeren.manhua.mvp.presenters.download

import com.tormeren.manhua.beans.basic.Meta
import com.tormeren.manhua.beans.comic.Chapter as ComicChapter
import com.tormeren.manhua.beans.db.Comic
import com.tormeren.manhua.beans.db.Count
import com.tormeren.manhua.db.DatabaseRoom
import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.download.DownloadIndexContract
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.FileUtils
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.rxSchedulerHelper
import io.reactivex.Flowable
import javax.inject.Inject

class DownloadIndexPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<DownloadIndexContract.View>(), DownloadIndexContract.Presenter<DownloadIndexContract.View> {

    val mDb: DatabaseRoom = AppUtils.getDatabase()

    override fun getComicList(page: Int) {
        val comicDao = mDb.comicDao()
        val limit = 1
        // Pages start at 1: with limit 1, page 1 gives offset 0 and page 3 gives offset 2.
        val offset = (page - 1) * limit
        val disposable = comicDao.rxCountLocalAll()
                .flatMap { data: Count ->
                    mView?.setMeta(Meta(
                            page,
                            Math.ceil(data.num.toDouble() / limit.toDouble()).toInt(),
                            limit,
                            data.num)
                    )
                    // setMeta runs before the page query, so the view holds the paging info by the
                    // time showComicList arrives.
                    comicDao.rxGetLocalAll(offset, limit)
                }
                .take(1)
                .compose(rxSchedulerHelper())
                .subscribe({ result ->
                    mView?.complete()
                    mView?.showComicList(result)
                }, {
                    mView?.showError("数据读取失败")
                })
        addSubscribe(disposable)
    }

    override fun removeComicList(comicList: List<Comic>) {
        val disposable = Flowable.fromCallable { syncRemove(comicList) }
                .compose(rxSchedulerHelper())
                .subscribe({
                    mView?.showRemoveResult(true)
                })
        addSubscribe(disposable)
    }

    private fun syncRemove(comicList: List<Comic>): Boolean {
        val ids = comicList.map { it.id }.toIntArray()
        val chapterDao = mDb.chapterDao()
        // The count is read once, up front, and only decides how many passes the loop runs.
        val count = chapterDao.getCountByComicIds(ids).num
        // each pass deletes the first 100 remaining chapters, so the offset stays 0
        for (i in 0 until count step 100) {
            // Example: 250 chapters give passes at i = 0, 100 and 200, each fetching up to 100
            // rows from offset 0 because the batch before it is already deleted.
            val chapters = chapterDao.getAllByComicIds(ids, 0, 100)
            chapterDao.deleteAll(chapters)
            chapters.forEach { chapter ->
                if (chapter.status != ComicChapter.DOWNLOAD_STATUS_NONE) {
                    val chapterPath = FileUtils.getChapterPath(chapter.id)
                    FileUtils.delete(chapterPath)
                }
            }
        }
        // Comic rows are deleted last, after all passes over their chapters have finished.
        mDb.comicDao().deleteAll(comicList)
        return true
    }
}
