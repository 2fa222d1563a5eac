/*
 * Fetches a registration key and submits registrations through RetrofitHelper, reporting each
 * outcome to the attached view. Both calls follow the same steps: chain handleResult and
 * rxSchedulerHelper, call complete before the success callback, and hand the disposable to
 * addSubscribe.
 */
package com.tormeren.manhua.mvp.presenters.account

import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.account.RegisterContract
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.handleResult
import com.tormeren.utils.rx.rxSchedulerHelper
import javax.inject.Inject

class RegisterPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<RegisterContract.View>(), RegisterContract.Presenter<RegisterContract.View> {

    /**
     * On success the result s goes to setRegisterKey; on failure the view shows the error message
     * or the fixed fallback text.
     */
    override fun getRegisterKey() {
        val disposable = retrofitHelper.getRegisterKey()
            .compose(handleResult())
            .compose(rxSchedulerHelper())
            .subscribe({ s ->
                mView?.complete()
                mView?.setRegisterKey(s)
            }, { e ->
                val message: String = e.message?: "请求失败"
                mView?.showError(message)
            })
        addSubscribe(disposable)
    }

    override fun register(body: Map<String, String>) {
        // body is passed unchanged to retrofitHelper.register, and on success the returned user
        // goes to userRegisterSuccess.
        val disposable = retrofitHelper.register(body)
            .compose(handleResult())
            .compose(rxSchedulerHelper())
            .subscribe({ user ->
                mView?.complete()
                mView?.userRegisterSuccess(user)
            }, { e ->
                val message = e.message ?: "请求失败"
                // a failed registration invalidates the key, so fetch a fresh one
                getRegisterKey()
                // getRegisterKey only starts a new request here, so showError runs before the new
                // key arrives; that request reports its own result through complete or showError.
                mView?.showError(message)
            })
        addSubscribe(disposable)
    }
}
