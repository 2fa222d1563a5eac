package com.tormeren.manhua.modules.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps the attached view and the requests started for it; detachView drops the view and disposes
 * every request added with addSubscribe.
 */
open class RxPresenter<T : BaseContract.BaseView> : BaseContract.BasePresenter<T> {

    /**
     * Null after detachView; callbacks go through mView?., so late results are dropped.
     */
    protected var mView: T? = null
    private val mCompositeDisposable = CompositeDisposable()

    fun addSubscribe(subscription: Disposable) {
        mCompositeDisposable.add(subscription)
    }

    override fun attachView(view: T) {
        mView = view
    }

    override fun detachView() {
        mView = null
        // Once disposed, a CompositeDisposable disposes anything added later at once, so each
        // presenter serves one attach only.
        mCompositeDisposable.dispose()
    }
}
