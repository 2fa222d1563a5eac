/*
 * Declares the feedback pair: showCategory carries getCategory's pid back with its list of
 * FeedbackCategory entries, and submit takes a mutable string map with the chosen category,
 * answered by showResult.
 */
package com.tormeren.manhua.mvp.contracts.setting

import com.tormeren.manhua.beans.basic.FeedbackCategory
import com.tormeren.manhua.modules.base.BaseContract

interface FeedbackContract {
    interface View : BaseContract.BaseView {
        fun showCategory(pid: Int, categories: List<FeedbackCategory>)

        fun showResult(res: String)
    }


    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getCategory(pid: Int)

        fun submit(map: MutableMap<String, String>, category: FeedbackCategory)
    }
}
