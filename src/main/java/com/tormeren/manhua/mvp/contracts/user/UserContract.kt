/*
 * Declares the user screen's contract: a view that shows a User or reports a login error, and a
 * presenter that fetches the user.
 */
package com.tormeren.manhua.mvp.contracts.user

import com.tormeren.manhua.beans.user.User
import com.tormeren.manhua.modules.base.BaseContract

interface UserContract {

    interface View : BaseContract.BaseView {
        fun showUser(user: User)
        fun loginError()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getUser()
    }
}
