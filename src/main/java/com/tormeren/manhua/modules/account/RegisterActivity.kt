/*
 * Fetches a register key when data loads and keeps it in mRegisterKey, then sends it with the
 * checked user name and password to the presenter's register call. The key arrives asynchronously
 * through setRegisterKey, so onRegister can run before it exists. In that case it requests the key
 * again and asks the user to retry instead of sending. On success userRegisterSuccess stores the
 * new user and closes the screen. complete and showError hide the spinner that onRegister showed.
 */
package com.tormeren.manhua.modules.account

import android.view.View
import android.widget.EditText

import com.tormeren.manhua.beans.user.User
import com.tormeren.manhua.modules.base.BaseInjectActivity
import com.tormeren.manhua.mvp.contracts.account.RegisterContract
import com.tormeren.manhua.mvp.presenters.account.RegisterPresenter
import com.tormeren.manhua.widgets.ProgressWheel
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.ToastUtils

/**
 * Registers with user name and password under a key fetched from the server first; on success the
 * new user is signed in and the screen closes.
 */
class RegisterActivity : BaseInjectActivity<RegisterPresenter>(), RegisterContract.View {

    /**
     * Null until the presenter delivers a key. It is set only by setRegisterKey and never cleared
     * here, so a later key replaces an earlier one.
     */
    private var mRegisterKey: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initToolbar() {
        super.initToolbar()
        findViewById<View>(R.id.nav_back).setOnClickListener { finish() }
    }

    override fun loadData() {
        // Requests the key up front so it is usually ready by the time the form is sent.
        mPresenter.getRegisterKey()
    }

    override fun setRegisterKey(key: String) {
        mRegisterKey = key
    }

    fun onRegister(view: View?) {
        val username = findViewById<EditText>(R.id.et_username).text.toString().trim()
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        val confirm = findViewById<EditText>(R.id.et_password_confirm).text.toString()
        // Copied to a local val so the null check below lets the map take it as a non-null String.
        val key = mRegisterKey
        if (username.isEmpty() || password.isEmpty()) {
            ToastUtils.showToast("请输入用户名和密码")
            return
        }
        // Compared exactly, without trimming: "abc" and "abc " differ, so the form is refused.
        if (password != confirm) {
            ToastUtils.showToast("两次输入的密码不一致")
            return
        }
        if (key == null) {
            // The key request failed or is still running; ask again.
            mPresenter.getRegisterKey()
            ToastUtils.showToast("请稍后再试")
            return
        }
        findViewById<ProgressWheel>(R.id.pw_loading).visibility = View.VISIBLE
        // The map carries the key with the credentials. The spinner stays up until complete or
        // showError.
        mPresenter.register(mapOf("username" to username, "password" to password, "key" to key))
    }

    override fun userRegisterSuccess(user: User) {
        // Registration signs the new user in directly through the same UserUtils.login call used
        // after a login.
        UserUtils.login(user)
        ToastUtils.showToast("注册成功")
        finish()
    }

    override fun complete() {
        super.complete()
        findViewById<ProgressWheel>(R.id.pw_loading).visibility = View.GONE
    }

    override fun showError(msg: String) {
        findViewById<ProgressWheel>(R.id.pw_loading).visibility = View.GONE
        // The stored key is left as it is, so a retry of onRegister sends the same key again.
        ToastUtils.showToast(msg)
    }
}
