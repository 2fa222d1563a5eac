/*
 * Loads a chapter for the reader view, preferring a finished download in the local Room database
 * and falling back to the network only when the reading setting or a Wi-Fi connection allows it.
 * getChapter builds an ordered list of Flowable sources, concatenates them and keeps only the
 * first emission, so a database hit means the network source is never subscribed. The other
 * methods each fetch one thing (comic details, reading history, chapter-page blocks) and push it
 * to the attached view. Every disposable is handed to addSubscribe.
 */
package com.tormeren.manhua.mvp.presenters.comic

import android.app.Activity
import android.content.Context
import com.tormeren.manhua.beans.basic.Setting
import com.tormeren.manhua.beans.comic.Chapter
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.beans.subscription.Subscription.Companion.TYPE_HISTORY
import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.db.DatabaseRoom
import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.comic.ChapterViewContract
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.network.NetworkUtils
import com.tormeren.utils.rx.handleResult
import com.tormeren.utils.rx.rxSchedulerHelper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ChapterViewPresenter @Inject
constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ChapterViewContract.View>(), ChapterViewContract.Presenter<ChapterViewContract.View> {

    // Database handle obtained once at construction and shared by the chapter lookup and the
    // history query.
    val mDb: DatabaseRoom = AppUtils.getDatabase()

    // Does nothing unless queryMap holds an "id" entry, and that value must parse as an Int or
    // toInt throws before any stream is built. direction is passed unchanged to showChapter.
    override fun getChapter(queryMap: Map<String, String>, direction: Int) {
        val id = queryMap["id"]
        if (id != null) {

            //先取本地数据，再取网络数据，只用第一个结果
            val sources = mutableListOf(getDataFromDb(id.toInt()))

            //是否能在线读
            if (canOnlineRead()) {
                sources.add(retrofitHelper.getChapter(queryMap)
                        .compose(handleResult())
                        .subscribeOn(Schedulers.io()))
            }

            // concat subscribes to the network source only after the database source completes
            // empty, and first takes one chapter, falling back to Chapter.fromJson() when nothing
            // is emitted. Example: with no finished download and online reading disallowed, the
            // list holds only the database source, which completes empty, so the fallback reaches
            // the subscriber.
            val disposable = Flowable.concat(sources)
                    .first(Chapter.fromJson())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        mView?.complete()
                        // Chapters from the database source always have a positive id, so a
                        // non-positive id here comes from the fallback or the network response and
                        // is reported as the mobile-data restriction.
                        if (data.id > 0) {
                            mView?.showChapter(data, direction)
                        } else {
                            mView?.showError("当前设置不允许使用移动网络阅读")
                        }
                    }) { throwable ->
                        mView?.showError("网络请求失败")
                    }
            addSubscribe(disposable)
        }
    }

    /**
     * 从数据库获取已下载的章节，没有则不发射数据
     */
    private fun getDataFromDb(id: Int): Flowable<Chapter> {
        // A missing row and a row whose download is not finished both map to the fromJson() value,
        // which the flatMap below turns into an empty stream when its id is not positive.
        return Flowable.fromCallable {
            val one = mDb.chapterDao().getOne(id)
            if (one != null) {
                if (one.status == Chapter.DOWNLOAD_STATUS_DONE) {
                    val chapter = Chapter.fromJson(one.model)
                    chapter.loadDb(one)
                    // isLocal is set only on this path, for chapters rebuilt from a completed
                    // download.
                    chapter.isLocal = true
                    chapter
                } else {

                    Chapter.fromJson()
                }
            } else {
                Chapter.fromJson()
            }
        }.flatMap { chapter -> if (chapter.id > 0) Flowable.just(chapter) else Flowable.empty() }
                .subscribeOn(Schedulers.io())
    }

    // When the view is not an Activity the Wi-Fi check is skipped, so only the cellular-read
    // setting decides.
    private fun canOnlineRead(): Boolean {

        val cellularRead = Setting().cellularRead //设置中是否允许使用移动网络阅读

        val wifiConnected = if (mView is Activity) NetworkUtils.isWifiConnected(mView as Context) else false //当前网络状态

        return cellularRead || wifiConnected
    }

    // On error only a generic failure message is shown and complete is not called.
    override fun getComic(queryMap: Map<String, String>) {
        val disposable = retrofitHelper.getComic(queryMap)
                .compose(handleResult())
                .compose(rxSchedulerHelper())
                .subscribe({ data ->
                    mView?.complete()
                    mView?.showComic(data)
                }) { throwable ->
                    mView?.showError("网络请求失败")
                }
        addSubscribe(disposable)
    }

    override fun getHistory(comic: Comic) {
        // Returns the current user's history record for this comic, or a newly created one when
        // none exists, so showHistory always receives a value; errors are swallowed by the empty
        // handler.
        val disposable = Flowable.fromCallable {
            mDb.subscriptionDao()
                    .getOneByComic(TYPE_HISTORY, comic.id, UserUtils.userId)
                    ?: Subscription.create(comic, TYPE_HISTORY)
        }
                .compose(rxSchedulerHelper())
                .subscribe({ data -> mView?.showHistory(data) }
                ) { }
        addSubscribe(disposable)
    }

    override fun getBlocks() {

        // Requests the blocks for the "chapter" name and wraps each one in a ManhuaBlock carrying
        // its title, link and the original block; failures are ignored, leaving the view
        // unchanged.
        val disposable = retrofitHelper.getManhuaBlock(queryMap = mapOf("name" to "chapter"))
                .compose(handleResult())
                .map { blocks ->
                    val list: MutableList<ManhuaBlock> = mutableListOf()
                    for (i in blocks.indices) {
                        val block = blocks[i]
                        list.add(ManhuaBlock(block.title, block.link, block = block))
                    }
                    list
                }
                .compose(rxSchedulerHelper())
                .subscribe({ blocks ->
                    mView?.showBlocks(blocks)
                }
                ) { }
        addSubscribe(disposable)
    }
}
