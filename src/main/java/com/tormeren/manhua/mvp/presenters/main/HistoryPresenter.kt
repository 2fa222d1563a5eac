/*
 * Serves the subscription/history screen from the local Room database, in pages of 20, and keeps
 * that database in step with the server for push-state changes and removals. getData first counts
 * the rows for the user and type, reports paging Meta to the view, then loads one page.
 * pushSubscriptionList and removeSubscriptionList change local rows only after the server call has
 * gone through handleResult, except when no user is logged in, where removal is purely local. All
 * results and errors reach the view through the nullable mView.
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

import io.reactivex.Flowable

import java.util.ArrayList

import javax.inject.Inject

class HistoryPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<SubscriptionContract.View>()
        , SubscriptionContract.Presenter<SubscriptionContract.View> {


    /**
     * Taken once when the presenter is built and shared by all three methods.
     */
    val mDb: DatabaseRoom = AppUtils.getDatabase()

    override fun getData(type: Int, page: Int) {
        val dao = mDb.subscriptionDao()
        // Pages are 1-based: page 3 gives offset 40, so rows 41 to 60 are loaded.
        val offset = (page - 1) * 20
        val uid = UserUtils.userId
        val subscription = dao.rxCountItems(uid, type)
                .flatMap { count ->
                    val meta = Meta(page, Math.ceil(count.num / 20.0).toInt(), 20, count.num)
                    // setMeta runs inside flatMap, so the view gets the paging info before the
                    // page's rows arrive.
                    mView?.setMeta(meta)

                    dao.rxLoadItems(uid, type, offset, 20)
                }
                .map {
                    it.toMutableList()
                }
                .compose(rxMaybeSchedulerHelper())
                .subscribe({ histories ->
                    mView?.complete()
                    mView?.showData(histories)
                }, { error ->
                    mView?.showError(error.message ?: "数据查询失败")
                })
        addSubscribe(subscription)
    }

    override fun pushSubscriptionList(subscriptions: List<Subscription>, state: Int) {
        val dao = mDb.subscriptionDao()
        // Only comic_id values are sent to the server, in the same order as the input list.
        val list = subscriptions.mapTo(ArrayList(subscriptions.size)) {
            it.comic_id
        }
        val subscription = retrofitHelper.updatePushState(list, state)
                .compose(handleResult())
                .map {
                    // The caller's Subscription objects are changed in place and then written back
                    // with insertAll. This happens only when the server result has passed
                    // handleResult.
                    subscriptions.forEach {
                        it.app_push_status = state
                    }
                    dao.insertAll(subscriptions)
                    it
                }
                .compose(rxSchedulerHelper())
                .subscribe({ result ->
                    mView?.showPushResult(result, state)
                }, { error ->
                    mView?.showError(error.message ?: "操作失败")
                })
        addSubscribe(subscription)
    }

    override fun removeSubscriptionList(subscriptions: List<Subscription>) {
        val list = subscriptions.mapTo(ArrayList(subscriptions.size)) {
            it.comic_id
        }
        val dao = mDb.subscriptionDao()
        // A positive userId means a logged-in user, whose records are deleted on the server first.
        if (UserUtils.userId > 0) {
            val subscription = retrofitHelper.deleteHistories(list)
                    .compose(handleResult())
                    .map { result ->
                        dao.deleteAll(subscriptions)
                        result
                    }
                    .compose(rxSchedulerHelper())
                    .subscribe({ result ->
                        mView?.showRemoveResult(true)
                    }, { error ->
                        error.printStackTrace()
                        mView?.showError(error.message ?: "删除失败")
                    })
            addSubscribe(subscription)
        } else {
            // Not logged in: only the local records are deleted
            val subscription = Flowable.fromCallable {
                // Wrapped in fromCallable so the delete runs when the chain is subscribed, under
                // rxSchedulerHelper, not directly in this method.
                dao.deleteAll(subscriptions)
                "删除成功"
            }
                    .compose(rxSchedulerHelper())
                    .subscribe({ result ->
                        mView?.showRemoveResult(true)
                    }, { error ->
                        error.printStackTrace()
                        mView?.showError(error.message ?: "删除失败")
                    })
            addSubscribe(subscription)
        }
    }

}
