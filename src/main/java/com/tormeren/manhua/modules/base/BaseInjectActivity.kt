/*
 * Base activity that holds a Dagger-injected presenter and builds an activity component from the
 * app component plus an ActivityModule wrapping this activity. It shows and hides the inherited
 * mError view for showError and complete. On destroy it detaches the presenter and unregisters the
 * activity before the framework teardown.
 */
package com.tormeren.manhua.modules.base

import android.view.View
import android.widget.TextView

import com.tormeren.manhua.SinApp
import com.tormeren.manhua.beans.basic.Meta
import com.tormeren.manhua.di.components.ActivityComponent
import com.tormeren.manhua.di.components.DaggerActivityComponent
import com.tormeren.manhua.di.modules.ActivityModule
import com.tormeren.manhua.ext.getComponent
import com.tormeren.qinqinmh2.R

import javax.inject.Inject

/**
 * <pre>
 *    desc   : 封装activity module及其component
</pre> *
 */
abstract class BaseInjectActivity<T : BaseContract.BasePresenter<*>> : BaseActivity(), BaseContract.BaseView {

    /**
     * Read unconditionally in onDestroy, so it must be injected first; a lateinit read before
     * assignment throws.
     */
    @Inject
    lateinit var mPresenter: T

    protected fun getActivityModule(): ActivityModule {
        return ActivityModule(this)
    }

    protected fun getActivityComponent(): ActivityComponent {
        return DaggerActivityComponent.builder()
                .appComponent(getComponent())
                .activityModule(getActivityModule())
                .build()
    }

    override fun showError(msg: String) {
        mError?.visibility = View.VISIBLE
        // Only the tv_error text inside the error view changes; a missing view or child is skipped
        // silently.
        mError?.findViewById<TextView>(R.id.tv_error)?.text = msg
    }

    override fun complete() {
        mError?.visibility = View.GONE
    }

    /**
     * Empty here; the refresh subclasses override it to keep paging state.
     */
    override fun setMeta(meta: Meta) {}

    override fun onDestroy() {
        mPresenter.detachView()
        SinApp.instance.removeActivity(this)
        super.onDestroy()
    }
}
