/*
 * Presents the current user's subscriptions, read one page at a time from the local Room database,
 * and changes their push state or deletes them. Push and delete changes go to the server first
 * through RetrofitHelper. The local rows are only rewritten after handleResult lets the response
 * through. Each chain is registered with addSubscribe, and each result or error goes to the view,
 * which may be null.
 */
package com.tormeren.manhua.mvp.presenters.main

import com.tormeren.manhua.beans.basic.Meta
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.db.DatabaseRoom
import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.main.SubscriptionContract
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.handleResult
import com.tormeren.utils.rx.rxMaybeSchedulerHelper
import com.tormeren.utils.rx.rxSchedulerHelper
import javax.inject.Inject
import kotlin.math.ceil

class SubscriptionPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<SubscriptionContract.View>(), SubscriptionContract.Presenter<SubscriptionContract.View> {


    val mDb: DatabaseRoom = AppUtils.getDatabase()

    override fun getData(type: Int, page: Int) {
        val dao = mDb.subscriptionDao()
        // Pages start at 1 and hold 20 rows, so page 3 skips 40 rows; page 1 gives offset 0.
        val offset = (page - 1) * 20
        val uid = UserUtils.userId
        // The count runs first so the view gets its paging meta before the rows are loaded. For
        // example, 45 items gives ceil(45 / 20) = 3 pages.
        addSubscribe(dao.rxCountItems(uid, type)
                .flatMap { mView?.setMeta(Meta(page, ceil(it.num.toDouble() / 20.toDouble()).toInt(), 20, it.num)) ; dao.rxLoadItems(uid, type, offset, 20) }
                .map { it.toMutableList() }
                .compose(rxMaybeSchedulerHelper<MutableList<Subscription>>())
                .subscribe({
                    mView?.complete()
                    mView?.showData(it)
                }, {
                    // A failure in either the count or the load ends up here, with one fixed
                    // message.
                    mView?.showError("网络请求失败")
                }))
    }

    override fun pushSubscriptionList(subscriptions: List<Subscription>, state: Int) {
        val dao = mDb.subscriptionDao()
        val list = subscriptions.map { it.comic_id }
        // The server is sent only the comic ids, while the whole Subscription objects are kept for
        // the local update below.
        addSubscribe(retrofitHelper.updatePushState(list, state)
                .compose(handleResult())
                .map {
                    // The caller's objects are changed in place, so the lists the view holds show
                    // the new state too.
                    for (subs in subscriptions) subs.app_push_status = state
                    dao.insertAll(subscriptions)
                    it
                }
                .compose(rxSchedulerHelper())
                .subscribe({
                    mView?.showPushResult(it, state)
                }, {
                    val message = it.message ?: "操作失败"
                    mView?.showError(message)
                }))
    }

    override fun removeSubscriptionList(subscriptions: List<Subscription>) {
        val list = subscriptions.map { it.comic_id }
        val dao = mDb.subscriptionDao()
        // The local rows are deleted only after the server call gets through handleResult, so a
        // failed request leaves the database as it was.
        addSubscribe(retrofitHelper.deleteSubscriptions(list)
                .compose(handleResult())
                .map {
                    dao.deleteAll(subscriptions)
                    it
                }
                .compose(rxSchedulerHelper())
                .subscribe({
                    mView?.showRemoveResult(true)
                }, {
                    val message = it.message ?: "删除失败"
                    mView?.showError(message)
                }))
    }


}
