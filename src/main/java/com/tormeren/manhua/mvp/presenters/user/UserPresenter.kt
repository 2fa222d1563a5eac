/*
 * Fetches the current user through RetrofitHelper and reports to the attached view: success calls
 * complete and then showUser, and failure calls either loginError or showError. The resulting
 * disposable is passed to addSubscribe from the RxPresenter base.
 */
package com.tormeren.manhua.mvp.presenters.user

import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.user.UserContract
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.handleResult
import com.tormeren.utils.rx.rxSchedulerHelper

import javax.inject.Inject

class UserPresenter @Inject constructor(
        val retrofitHelper: RetrofitHelper
) : RxPresenter<UserContract.View>(), UserContract.Presenter<UserContract.View> {

    override fun getUser() {
        val disposable = retrofitHelper.getUser()
                .compose(handleResult())
                .compose(rxSchedulerHelper())
                .subscribe(
                        {
                            // mView is nullable, so each view call is skipped when no view is
                            // attached.
                            user ->
                            mView?.complete()
                            mView?.showUser(user)
                        },
                        { e ->
                            e.printStackTrace()
                            val message = e.message ?: ""
                            // Failures are sorted only by searching the message text: for example,
                            // "HTTP 401 Unauthorized" goes to loginError, while any other message,
                            // including a null one turned into "", goes to showError.
                            if (message.contains("401")) {
                                mView?.loginError()
                            } else {
                                mView?.showError("请求失败:$message")
                            }

                        }
                )
        addSubscribe(disposable)
    }
}
