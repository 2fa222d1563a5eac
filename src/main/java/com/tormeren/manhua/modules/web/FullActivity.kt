/*
 * Shows one web page full screen in a WebView, loading the address from the "uri" intent extra
 * exactly as given. A WebChromeClient feeds load progress into the progress bar, and a
 * WebViewClient shows the bar when a page starts and hides it when the page finishes. initToolbar
 * is empty, so this screen sets up no toolbar. The back key steps back through the WebView's
 * history and closes the activity only when there is no page left to return to. The class also
 * takes the settings presenter's view role, with login, logout and settings handlers.
 */
package com.tormeren.manhua.modules.web

import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.modules.base.BaseInjectActivity
import com.tormeren.manhua.mvp.contracts.setting.SettingIndexContract
import com.tormeren.manhua.mvp.presenters.setting.SettingIndexPresenter
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.ToastUtils

class FullActivity : BaseInjectActivity<SettingIndexPresenter>(),
    SettingIndexContract.View {

    private var mLoading = false
    private var mComicId = ""
    private val _queryMap: MutableMap<String, String> = mutableMapOf("id" to "")

    override fun initWidget() {
        initToolbar()
        super.initWidget()
        val progressBar = findViewById<ProgressBar>(R.id.loading_progress)
        // WebChromeClient reports progress from 0 to 100, so with a max of 100 each value is used
        // as is: a report of 45 fills the bar 45%.
        progressBar.max = 100
        val chromeClient: WebChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                findViewById<ProgressBar>(R.id.loading_progress).progress = newProgress
            }
        }
        val viewClient: WebViewClient = object : WebViewClient() {
            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                // This runs at the start of each navigation, including links tapped inside the
                // page, so the bar reappears for every new page until onPageFinished hides it.
                findViewById<ProgressBar>(R.id.loading_progress).visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
            }
        }
        findViewById<WebView>(R.id.web_view).webChromeClient = chromeClient
        findViewById<WebView>(R.id.web_view).webViewClient = viewClient
        // WebView runs no JavaScript by default, so this turns it on for the loaded pages.
        findViewById<WebView>(R.id.web_view).settings.setJavaScriptEnabled(true)
        val uri = intent.getStringExtra("uri")
        // No base address is prepended here, so the extra must already be a complete address.
        findViewById<WebView>(R.id.web_view).loadUrl(uri)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_full
    }

    override fun initData() {
        super.initData()
    }

    override fun initToolbar() {
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun loadData() {

    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        // This registers the activity as the presenter's view so callbacks such as showError and
        // finishTask reach it. It depends on mPresenter having been injected by initInject.
        mPresenter.attachView(this)
    }

    override fun finishTask() {
        complete()
    }

    override fun showError(msg: String) {
        super.showError(msg)
        mLoading = false
        // The toast shows the error text after a fixed prefix and clears mLoading.
        ToastUtils.showToast("登陆失败：$msg")
    }

    fun onLogout(view: View?) {
        UserUtils.logout()
        ToastUtils.showToast("成功退出登陆")
        loadData()
    }

    fun onLogin(view: View?) {
        mContext?.let { it.jumpUri("sinmh://login") }
    }

    fun onFindPassword(view: View?) {
    }

    fun onGeneral(view: View?) {
        mContext?.let { it.jumpUri("sinmh://settingGeneral") }
    }


    fun goBack(){
        // Back moves one step through the WebView's history first, so the activity closes only
        // from the first page that was loaded.
        if (findViewById<WebView>(R.id.web_view).canGoBack()) {
            findViewById<WebView>(R.id.web_view).goBack()
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            // Returning true consumes the back key, so the default handling, which would close the
            // activity, does not run.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
