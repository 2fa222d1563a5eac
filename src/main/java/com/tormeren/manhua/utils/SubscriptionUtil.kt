/*
 * Downloads the signed-in user's subscriptions and reading history from the server into the local
 * subscription table, one page at a time, then uploads changed history rows and sends local
 * deletions. sync starts both downloads; each one requests page 1 and asks for the next page while
 * the response's currentPage is below its pageCount. uploadHistory runs only after the last
 * history page has been stored, and deleteHistory runs only after an upload succeeds, so these
 * steps happen in order. Every request's Disposable goes into one shared CompositeDisposable,
 * which unSubscribe clears.
 */
package com.tormeren.manhua.utils

import com.tormeren.manhua.SinApp
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.beans.subscription.Subscription.Companion.TYPE_HISTORY
import com.tormeren.manhua.beans.subscription.Subscription.Companion.TYPE_SUBSCRIPTION
import com.tormeren.manhua.db.DatabaseRoom
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.LogUtils
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.handleItemsResult
import com.tormeren.utils.rx.handleResult

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object SubscriptionUtil {

    /**
     * Both are getters, so the database and RetrofitHelper are looked up again on each access
     * instead of being kept.
     */
    val mDb: DatabaseRoom get() = AppUtils.getDatabase()
    val mRetrofitHelper: RetrofitHelper get() = SinApp.instance.appComponent.retrofitHelper
    /**
     * This container is cleared rather than disposed, so it still accepts new work when sync is
     * called later.
     */
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    fun sync() {
        // The callable only starts the two downloads and returns true at once without waiting for
        // them, so the subscription and history downloads run at the same time.
        Flowable.fromCallable {
            updateSubscription()
            updateHistory()
            true
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation()).subscribe()
    }

    private fun updateSubscription(page: Int = 1) {
        val userId = UserUtils.userId
        // A userId of zero or below ends the method before any request is made.
        if (userId <= 0) return
        val dao = mDb.subscriptionDao()
        val disposable = mRetrofitHelper.getSubscriptions(page).compose(handleItemsResult())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                response.items.forEach { item ->
                    val comic = item.comic
                    // The existing row for this comic, type and user is reused so that its local
                    // fields carry over; a new row is created only when none exists.
                    val subscription = dao.getOneByComic(TYPE_SUBSCRIPTION, comic.id, userId)
                        ?: Subscription.create(comic, TYPE_SUBSCRIPTION)
                    subscription.loadModel(item)
                    dao.insertOne(subscription)
                }
                // For example, with currentPage 1 and pageCount 3, this requests page 2 and then
                // page 3, and stops there; each page is requested from inside the previous page's
                // callback.
                if (response.meta.currentPage < response.meta.pageCount) {
                    updateSubscription(page + 1)
                }
            }, { e ->
                LogUtils.e(e.message ?: "同步订阅数据失败")
            }, {

            })

        addSubscribe(disposable)
    }

    private fun updateHistory(page: Int = 1) {
        val nowTime = System.currentTimeMillis() / 1000
        val userId = UserUtils.userId
        if (userId <= 0) return
        val dao = mDb.subscriptionDao()
        val disposable = mRetrofitHelper.getHistories(page).compose(handleItemsResult())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                response.items.forEach { item ->
                    val comic = item.comic
                    val history =
                        dao.getOneByComic(TYPE_HISTORY, comic.id, userId) ?: Subscription.create(comic, TYPE_HISTORY).apply {
                            // A new row starts with updated_at set to 0, so it can never look
                            // newer than the server item, and the server's data is loaded.
                            updated_at = 0
                        }

                    // For example, local 200 against server 150 keeps the local data and updates
                    // only the info; equal times go to the server.
                    if (history.updated_at > item.updated_at) {
                        //说明本地先更新比较新
                        history.updateInfo(item)
                    } else {
                        //以服务端为准
                        history.loadModel(item)
                        history.sync_state = Subscription.SYNC_STATE_DOWNLOADED
                        // The download time is stored in seconds, the same unit as nowTime.
                        history.sync_download_at = nowTime
                    }

                    dao.insertOne(history)
                }
                if (response.meta.currentPage < response.meta.pageCount) {
                    updateHistory(page + 1)
                } else {
                    // The upload waits for the last page, so it sends rows only after the server
                    // data has been merged.
                    uploadHistory()
                }
            }, { e ->
                LogUtils.e(e.message ?: "同步历史数据失败")
            }, {

            })

        addSubscribe(disposable)
    }

    private fun uploadHistory() {
        val nowTime = System.currentTimeMillis() / 1000
        val userId = UserUtils.userId
        if (userId <= 0) return
        val dao = mDb.subscriptionDao()
        val disposable = dao.rxLoadItemsBySyncState().flatMap { list ->
            list.forEach {
                // Rows are marked as uploaded (state 1) and saved before the request is sent, so
                // they are not picked up again by the next load; a failed request marks them new
                // (state 0) again, for the next sync.
                it.sync_state = Subscription.SYNC_STATE_UPLOADED
                // nowTime is in seconds and is taken once, so every row in the batch gets the same
                // upload time.
                it.sync_upload_at = nowTime
            }
            dao.insertAll(list)
            mRetrofitHelper.uploadHistories(list).compose(handleResult())
                .doOnError { list.forEach { it.sync_state = Subscription.SYNC_STATE_NEW }; dao.insertAll(list) }
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                deleteHistory()
            }, { e ->
                LogUtils.e(e.message ?: "上传历史数据失败")
            }, {

            })
        addSubscribe(disposable)
    }

    private fun deleteHistory() {
        val userId = UserUtils.userId
        if (userId <= 0) return
        val dao = mDb.subscriptionDao()
        // Rows in state -1 are removed locally first, then their comic ids are sent for deletion
        // on the server; a failed request puts the rows back, for the next sync.
        val disposable = dao.rxLoadItemsBySyncState(sync_state = Subscription.SYNC_STATE_DELETED).flatMap { list ->
            val comicIds = list.map { it.comic_id }
            dao.deleteAll(list)
            // The request's result is what flatMap passes on; on success, nothing else happens.
            mRetrofitHelper.deleteHistories(comicIds).compose(handleResult()).doOnError { dao.insertAll(list) }
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->

            }, { e ->
                LogUtils.e(e.message ?: "删除历史数据失败")
            }, {

            })
        addSubscribe(disposable)
    }

    fun addSubscribe(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    fun unSubscribe() {
        // clear disposes every added subscription, including any page request still running, and
        // leaves the container usable.
        mCompositeDisposable.clear()
    }
}
