package com.tormeren.manhua.modules.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.tormeren.manhua.SinApp
import com.tormeren.qinqinmh2.R

/**
 * onCreate sets the layout, registers the activity with SinApp, adds the hidden error view
 * (mError, with its text in R.id.tv_error) over the content, then runs the hooks in order:
 * initStatusBar, initInject, initPresenter, initToolbar, initWidget, initData.
 */
abstract class BaseActivity : AppCompatActivity() {

    protected var mContext: Context? = null
    protected var mError: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first: android.R.id.content is looked up below, and the hooks
        // call findViewById.
        setContentView(getLayoutId())
        mContext = this
        SinApp.instance.addActivity(this)
        val content = findViewById<ViewGroup>(android.R.id.content)
        // Inflated with content as parent only for its layout params, then added last so it draws
        // over the layout.
        mError = layoutInflater.inflate(R.layout.view_error, content, false)
        mError?.visibility = View.GONE
        content.addView(mError)
        initStatusBar()
        initInject()
        initPresenter()
        initToolbar()
        initWidget()
        initData()
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, pairing the addActivity call in onCreate.
        SinApp.instance.removeActivity(this)
        super.onDestroy()
    }

    abstract fun getLayoutId(): Int

    open fun initStatusBar() {}

    open fun initInject() {}

    open fun initPresenter() {}

    open fun initToolbar() {}

    open fun initWidget() {}

    open fun initRecyclerView() {}

    /**
     * By default this runs loadData once, at the end of onCreate.
     */
    open fun initData() {
        loadData()
    }

    open fun loadData() {}

    open fun finishTask() {}
}
