/*
 * Loads one comic's detail, its reading history and its related blocks as ComicEntity rows for the
 * view. getComic checks the network result against the local subscription table before building
 * rows. getHistory falls back to a new record, and getBlocks wraps related blocks in one entity.
 */
package com.tormeren.manhua.mvp.presenters.comic

import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.comic.ComicEntity
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.beans.subscription.Subscription.Companion.TYPE_HISTORY
import com.tormeren.manhua.beans.subscription.Subscription.Companion.TYPE_SUBSCRIPTION
import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.comic.ComicViewContract
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.handleResult
import com.tormeren.utils.rx.rxSchedulerHelper

import io.reactivex.Flowable

import javax.inject.Inject

/**
 * 漫画详情
 */
class ComicViewPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ComicViewContract.View>(), ComicViewContract.Presenter<ComicViewContract.View> {

    /**
     * Database handle taken when the presenter is built; getComic and getHistory both query its
     * subscriptionDao.
     */
    val mDb = AppUtils.getDatabase()

    override fun getComic(queryMap: Map<String, String>) {
        var entities = ArrayList<ComicEntity>()
        // The user id is read once when the request starts, so the lookup uses whoever was logged
        // in at that moment.
        val userId = UserUtils.userId
        val disposable = retrofitHelper.getComic(queryMap)
                .compose(handleResult())
                .map {
                    val subscription = mDb.subscriptionDao().getOneByComic(TYPE_SUBSCRIPTION, it.id, userId)
                    if (subscription != null) {
                        it.isSubscribed = true
                        // Push counts as on when app_push_status is above zero. With no row, both
                        // flags keep the values from the fetched comic.
                        it.isNotified = subscription.app_push_status > 0
                    }
                    it
                }
                .compose(rxSchedulerHelper())
                .subscribe({
                    entities.add(ComicEntity(null, ComicEntity.TYPE_COMIC, comic = it))
                    // A banned comic yields only the comic row; otherwise a chapters row follows,
                    // with a null chapterGroup becoming an empty list.
                    if (!it.isBanned()) {
                        entities.add(ComicEntity(null, ComicEntity.TYPE_CHAPTERS, chapterGroups = it.chapterGroup
                                ?: emptyList()))
                    }
                    mView?.complete()
                    mView?.setComic(it)
                    mView?.showComic(entities)
                }, {
                    // The throwable's message is preferred; the fixed text is used only when it is
                    // null.
                    mView?.showError(it.message ?: "网络请求失败")
                })
        addSubscribe(disposable)
    }

    override fun getHistory(comic: Comic) {
        val disposable = Flowable.fromCallable {
            // A missing history row is replaced by Subscription.create with TYPE_HISTORY, so
            // showHistory gets a record whenever no error occurs.
            mDb.subscriptionDao().getOneByComic(TYPE_HISTORY, comic.id, UserUtils.userId)
                    ?: Subscription.create(comic, TYPE_HISTORY)
        }
                .compose(rxSchedulerHelper())
                .subscribe({
                    mView?.showHistory(it)
                }, {})
        addSubscribe(disposable)
    }

    override fun getBlocks() {
        val disposable = retrofitHelper.getManhuaBlock(queryMap = mapOf("name" to "relation"))
                .compose(handleResult())
                .map {
                    val list = ArrayList<ManhuaBlock>()
                    for (block in it) {
                        list.add(ManhuaBlock(block.title, block.link, block = block))
                    }
                    list
                }
                .compose(rxSchedulerHelper())
                .subscribe({
                    // All related blocks go into one TYPE_RELATION entity rather than one entity
                    // per block.
                    val entity = ComicEntity(null, ComicEntity.TYPE_RELATION, blocks = it)
                    mView?.showBlocks(entity)
                }, {})
        addSubscribe(disposable)
    }

}
