/*
 * Loads the splash data and runs the splash countdown, each as an Rx stream added with
 * addSubscribe, so detaching the view disposes both. Results reach the view only while it is
 * attached, because every callback goes through mView?.
 */
package com.tormeren.manhua.mvp.presenters.app

import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.app.SplashContract
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.rxSchedulerHelper

import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class SplashPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<SplashContract.View>(), SplashContract.Presenter<SplashContract.View> {

    override fun getSplashData() {
        // On success complete is called before showSplash. On failure the view gets the error
        // message, or a fixed fallback text when the message is null.
        val disposable = retrofitHelper.getSplash()
                .compose(rxSchedulerHelper())
                .subscribe({ splash ->
                    mView?.complete()
                    mView?.showSplash(splash)
                }, { e ->
                    mView?.showError(e.message ?: "请求失败")
                })
        addSubscribe(disposable)
    }

    /**
     * Shows COUNT_DOWN, COUNT_DOWN - 1, ... 0, one second apart; 0 ends the splash.
     */
    override fun setCountDown() {
        // With COUNT_DOWN = 3, intervalRange(0, 4, 0, 1, SECONDS) emits 0, 1, 2, 3, starting at
        // once. The map turns these into 3, 2, 1, 0.
        val disposable = Flowable.intervalRange(0, COUNT_DOWN + 1L, 0, 1, TimeUnit.SECONDS)
                .map { COUNT_DOWN - it.toInt() }
                .compose(rxSchedulerHelper())
                .subscribe { count ->
                    mView?.showCountDown(count)
                }
        addSubscribe(disposable)
    }

    companion object {
        const val COUNT_DOWN = 3
    }
}
