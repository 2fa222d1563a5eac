/*
 * Declares the registration view and presenter pair in two round trips: getRegisterKey pairs with
 * setRegisterKey, which receives a key string, and register, which takes a string map, pairs with
 * userRegisterSuccess, which receives a User.
 */
package com.tormeren.manhua.mvp.contracts.account

import com.tormeren.manhua.beans.user.User
import com.tormeren.manhua.modules.base.BaseContract

interface RegisterContract {
    interface View : BaseContract.BaseView {
        /**
         * 设置注册key
         */
        fun setRegisterKey(key: String)

        /**
         * 用户注册成功
         */
        fun userRegisterSuccess(user: User)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * 获取注册key
         */
        fun getRegisterKey()

        /**
         * 用户注册
         */
        fun register(body: Map<String, String>)
    }
}
