/*
 * Sends a login request through RetrofitHelper and reports the outcome to the attached view. The
 * request is chained through handleResult and rxSchedulerHelper, and its disposable is then handed
 * to addSubscribe.
 */
package com.tormeren.manhua.mvp.presenters.account

import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.account.LoginContract
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.handleResult
import com.tormeren.utils.rx.rxSchedulerHelper
import javax.inject.Inject

class LoginPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<LoginContract.View>(), LoginContract.Presenter<LoginContract.View> {

    override fun login(body: Map<String, String>) {
        // On success the view gets complete before userLoginSuccess; if mView is null, both safe
        // calls do nothing.
        val disposable = retrofitHelper.login(body)
                .compose(handleResult())
                .compose(rxSchedulerHelper())
                .subscribe({ user ->
                    mView?.complete()
                    mView?.userLoginSuccess(user)
                }, { e ->
                    val message = e.message ?: "请求失败"
                    // An error with no message falls back to the fixed text above, so showError
                    // always gets a non-null string.
                    mView?.showError(message)
                })
        addSubscribe(disposable)
    }
}
