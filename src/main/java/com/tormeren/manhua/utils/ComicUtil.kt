/*
 * Wraps subscribe, history and push-notification changes as Flowable<Boolean> streams that pair a
 * server call through the RetrofitHelper with a write to the local subscription table through its
 * DAO. Each method branches on a flag of the Comic. It finds the current user's row for the comic,
 * or builds one with Subscription.create, and sends it to the server. Only after the reply has
 * passed through handleResult() does it write the local row. Work is set up with
 * subscribeOn(Schedulers.io()), so nothing runs until a caller subscribes.
 */
package com.tormeren.manhua.utils

import com.tormeren.manhua.SinApp
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.beans.subscription.Subscription.Companion.TYPE_SUBSCRIPTION
import com.tormeren.manhua.db.DatabaseRoom
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.rx.handleResult
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

object ComicUtil{
    /**
     * Getter with no backing field, so AppUtils.getDatabase() is called again on every read.
     */
    val mDb: DatabaseRoom
        get() {
            return AppUtils.getDatabase()
        }

    /**
     * Also re-fetched from the application component on each read instead of being cached.
     */
    val mRetrofitHelper: RetrofitHelper
        get() {
            return SinApp.instance.appComponent.getRetrofitHelper()
        }

    /**
     * 订阅漫画
     * */
    fun subscribe(comic: Comic): Flowable<Boolean> {
        val dao = mDb.subscriptionDao()

        // Unsubscribing deletes on the server first and then removes the local row if one exists;
        // it emits true even when no local row was found.
        return if (comic.isSubscribed) {
            mRetrofitHelper.deleteSubscription(TYPE_SUBSCRIPTION, comic.id)
                .compose(handleResult())
                .map { result: String ->
                    val sub = dao.getOneByComic(TYPE_SUBSCRIPTION, comic.id, UserUtils.userId)

                    if (sub != null) {
                        dao.delete(sub)
                    }

                    true
                }
                .subscribeOn(Schedulers.io())
        } else {
            // Holds the row chosen inside flatMap so the later map can fill it from the server
            // reply; map only runs after flatMap has assigned it.
            lateinit var subscription: Subscription

            Flowable.fromCallable { //查询作品是否订阅过
                // An existing row for this user is reused so its local id is kept; otherwise a new
                // row is built from the comic.
                return@fromCallable dao.getOneByComic(TYPE_SUBSCRIPTION, comic.id, UserUtils.userId) ?: Subscription.create(comic, TYPE_SUBSCRIPTION)
            }
                .flatMap { it: Subscription ->
                    subscription = it
                    mRetrofitHelper.addSubscription(it)
                }
                .compose(handleResult())
                .map { s: com.tormeren.manhua.beans.subscription.Subscription ->
                    subscription.loadModel(s)
                    dao.insertOne(subscription)
                    true
                }
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * 记录历史
     * */
    fun addHistory(history: Subscription): Flowable<Boolean> {
        val dao = mDb.subscriptionDao()
        // Seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000.
        val nowTime = System.currentTimeMillis() / 1000

        // Local only, with no server call; the id returned by insertOne is written back so the
        // caller's object carries the stored row id.
        return Flowable.fromCallable {
            history.updated_at = nowTime
            history.sync_state = Subscription.SYNC_STATE_NEW
            history.id = dao.insertOne(history)
            true
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 推送启用状态
     * */
    fun notification(comic: Comic): Flowable<Boolean> {
        // Taken when the method is called, not when the stream later runs.
        val nowTime = System.currentTimeMillis() / 1000
        val dao = mDb.subscriptionDao()

        // Turning notifications off sets app_push_status to 0 on the user's existing row, sends it
        // to the server, then stores it with a new updated_at.
        return if (comic.isNotified) {
            lateinit var subscription: Subscription

            Flowable.fromCallable {
                return@fromCallable dao.getOneByComic(TYPE_SUBSCRIPTION, comic.id, UserUtils.userId)
            }.flatMap { it: Subscription ->
                subscription = it
                //修改推送状态
                subscription.app_push_status = 0
                mRetrofitHelper.updateSubscription(subscription)
            }.compose(handleResult())
                .map { s: String ->
                    //更新本地数据
                    subscription.updated_at = nowTime
                    dao.insertOne(subscription)
                    true
                }
                .subscribeOn(Schedulers.io())
        } else {
            // Turning notifications on sets app_push_status to 1; a subscribed comic updates its
            // server record, otherwise a new subscription is added and filled from the reply.
            return Flowable.fromCallable { //查询作品是否订阅过
                return@fromCallable dao.getOneByComic(TYPE_SUBSCRIPTION, comic.id, UserUtils.userId) ?: Subscription.create(comic, TYPE_SUBSCRIPTION)

            }.flatMap { subscription: Subscription ->
                subscription.app_push_status = 1

                if (comic.isSubscribed) {
                    return@flatMap mRetrofitHelper.updateSubscription(subscription)
                        .compose(handleResult())
                        .map { s: String ->
                            //更新本地数据
                            subscription.updated_at = nowTime
                            dao.insertAll(subscription)
                            true
                        }
                } else {
                    return@flatMap mRetrofitHelper.addSubscription(subscription)
                        .compose(handleResult())
                        .map { s: com.tormeren.manhua.beans.subscription.Subscription ->
                            //更新本地数据
                            subscription.loadModel(s)
                            dao.insertAll(subscription)
                            true
                        }
                }
            }
                .subscribeOn(Schedulers.io())
        }
    }
}
