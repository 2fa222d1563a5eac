/*
 * Declares the subscription list pair over stored Subscription records: getData defaults to type 0
 * and page 1, pushSubscriptionList reports a string result, with state defaulting to 1 on both
 * sides, and removal reports a Boolean.
 */
package com.tormeren.manhua.mvp.contracts.main

import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.modules.base.BaseContract

interface SubscriptionContract {
    interface View : BaseContract.BaseView {
        fun showData(items: List<Subscription>)

        fun showPushResult(result: String, state: Int = 1)

        fun showRemoveResult(result: Boolean)
    }


    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getData(type: Int = 0, page: Int = 1)

        fun pushSubscriptionList(subscriptions: List<Subscription>, state: Int = 1)

        fun removeSubscriptionList(subscriptions: List<Subscription>)

    }
}
