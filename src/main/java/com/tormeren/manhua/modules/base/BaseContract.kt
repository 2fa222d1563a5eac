/*
 * Presenter–view contract: presenters attach and detach a view; views receive errors, completion
 * and Meta.
 */
package com.tormeren.manhua.modules.base

import com.tormeren.manhua.beans.basic.Meta

interface BaseContract {

    interface BasePresenter<T> {
        fun attachView(view: T)

        fun detachView()
    }

    interface BaseView {
        fun showError(msg: String)

        fun complete()

        fun setMeta(meta: Meta)
    }
}
