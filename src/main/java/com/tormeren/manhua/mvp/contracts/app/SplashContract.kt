/*
 * Declares the splash screen pair: getSplashData pairs with showSplash for the Splash data, and
 * setCountDown starts a countdown whose current count reaches the view as an Int through
 * showCountDown.
 */
package com.tormeren.manhua.mvp.contracts.app

import com.tormeren.manhua.beans.app.Splash
import com.tormeren.manhua.modules.base.BaseContract

interface SplashContract {
    interface View : BaseContract.BaseView {
        /**
         * 显示闪屏数据
         */
        fun showSplash(splash: Splash)

        /**
         * 显示倒计时
         */
        fun showCountDown(count: Int)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * 获取闪屏数据
         */
        fun getSplashData()

        /**
         * 倒计时开始
         */
        fun setCountDown()
    }
}
