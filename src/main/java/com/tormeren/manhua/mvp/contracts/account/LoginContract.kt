/*
 * Declares the login screen's view and presenter pair: the presenter's login takes form fields as
 * a string map, and the view is handed the resulting User.
 */
package com.tormeren.manhua.mvp.contracts.account

import com.tormeren.manhua.beans.user.User
import com.tormeren.manhua.modules.base.BaseContract

interface LoginContract {
    interface View : BaseContract.BaseView {
        fun userLoginSuccess(user: User)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * 用户登录
         */
        fun login(body: Map<String, String>)
    }
}
