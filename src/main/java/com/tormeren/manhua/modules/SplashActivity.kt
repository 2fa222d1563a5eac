/*
 * Runs the splash screen through SplashPresenter. loadData requests the splash image and starts
 * the count-down, and the presenter answers through showSplash and showCountDown. Either a zero
 * count or a tap on skip ends in goMain.
 */
package com.tormeren.manhua.modules

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tormeren.manhua.beans.app.Splash
import com.tormeren.manhua.modules.base.BaseInjectActivity
import com.tormeren.manhua.mvp.contracts.app.SplashContract
import com.tormeren.manhua.mvp.presenters.app.SplashPresenter
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.helper.ImageHelper

/**
 * The launcher: shows the server's splash image during a short count-down, then MainActivity.
 */
class SplashActivity : BaseInjectActivity<SplashPresenter>(), SplashContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initInject() {
        // The only place mPresenter is set; initPresenter and loadData both use it.
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.getSplashData()
        mPresenter.setCountDown()
    }

    override fun showSplash(splash: Splash) {
        // Only the first item is shown; an empty list leaves the image unset.
        splash.data.firstOrNull()?.let {
            ImageHelper.loadImage(findViewById<ImageView>(R.id.iv_splash), it.thumb)
        }
    }

    override fun showCountDown(count: Int) {
        findViewById<TextView>(R.id.tv_count_down).text = getString(R.string.appbase_skip, count)
        if (count <= 0) {
            goMain()
        }
    }

    /**
     * Without splash data the count-down still runs, so no error is shown.
     */
    override fun showError(msg: String) {
    }

    fun onSkip(view: View?) {
        goMain()
    }

    private fun goMain() {
        // Skip and a zero count both call this. After finish, later calls start nothing, so
        // MainActivity opens only once.
        if (isFinishing) return
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
