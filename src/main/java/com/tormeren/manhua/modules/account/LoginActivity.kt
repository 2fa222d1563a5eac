/*
 * Reads the form, refuses an empty name or password, shows the spinner and hands both values to
 * the presenter as a map. The presenter answers through userLoginSuccess, complete or showError.
 * The spinner is shown only in onLogin and hidden by complete and by showError, so a failed
 * request leaves the form ready for another try. initInject has to fill mPresenter before
 * initPresenter attaches this view to it, and that must happen before onLogin can send anything.
 * onRegister swaps this screen for the register screen.
 */
package com.tormeren.manhua.modules.account

import android.view.View
import android.widget.EditText

import com.tormeren.manhua.beans.user.User
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.modules.base.BaseInjectActivity
import com.tormeren.manhua.mvp.contracts.account.LoginContract
import com.tormeren.manhua.mvp.presenters.account.LoginPresenter
import com.tormeren.manhua.widgets.ProgressWheel
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.ToastUtils

/**
 * Signs in with user name and password; on success the user is stored and the screen closes.
 */
class LoginActivity : BaseInjectActivity<LoginPresenter>(), LoginContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_login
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

    fun onLogin(view: View?) {
        // The user name is trimmed but the password is taken exactly as typed, so leading or
        // trailing spaces are part of the password.
        val username = findViewById<EditText>(R.id.et_username).text.toString().trim()
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        // A name of only spaces trims to empty and is refused here, with no request sent.
        if (username.isEmpty() || password.isEmpty()) {
            ToastUtils.showToast("请输入用户名和密码")
            return
        }
        findViewById<ProgressWheel>(R.id.pw_loading).visibility = View.VISIBLE
        // The spinner made visible above stays up until complete or showError hides it.
        mPresenter.login(mapOf("username" to username, "password" to password))
    }

    fun onRegister(view: View?) {
        // When mContext is null no jump happens, but the screen still finishes.
        mContext?.jumpUri("sinmh://register")
        finish()
    }

    override fun userLoginSuccess(user: User) {
        // The user is stored before finish, so the signed-in state is saved even though this
        // screen closes right after.
        UserUtils.login(user)
        ToastUtils.showToast("登录成功")
        finish()
    }

    override fun complete() {
        // Keeps the base complete behaviour and also hides the spinner shown by onLogin.
        super.complete()
        findViewById<ProgressWheel>(R.id.pw_loading).visibility = View.GONE
    }

    /**
     * The form stays usable: the message is a toast, not the error view.
     */
    override fun showError(msg: String) {
        findViewById<ProgressWheel>(R.id.pw_loading).visibility = View.GONE
        ToastUtils.showToast(msg)
    }
}
