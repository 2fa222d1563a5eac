/*
 * Drives the settings index screen: it shows login or logout by session state, shows version and
 * upgrade status, and routes taps to other pages through URIs. loadData runs on every onResume and
 * after logout, so buttons and version text follow changes made on other screens. onUpgrade shows
 * the loading view and calls SettingUtils.onlineCheckUpgrade. showUpgrade takes a Version, hides
 * that view, and either reports no new version or opens the upgrade dialog, marked forced when the
 * installed code is below the version's minimum.
 */
package com.tormeren.manhua.modules.setting

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import com.tormeren.manhua.SinApp
import com.tormeren.manhua.beans.app.Version
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.modules.base.BaseInjectActivity
import com.tormeren.manhua.mvp.contracts.setting.SettingIndexContract
import com.tormeren.manhua.mvp.presenters.setting.SettingIndexPresenter
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.SettingUtils
import com.tormeren.utils.base.ToastUtils

class SettingIndexActivity : BaseInjectActivity<SettingIndexPresenter>(), SettingIndexContract.View {
    /**
     * Each of these getters calls findViewById on every access; nothing is cached.
     */
    private val btn_login: View get() = findViewById(R.id.btn_login)
    private val btn_logout: View get() = findViewById(R.id.btn_logout)
    private val tv_upgrade_info: android.widget.TextView get() = findViewById(R.id.tv_upgrade_info)
    private val iv_upgrade_dot: View get() = findViewById(R.id.iv_upgrade_dot)
    private val nav_back: View get() = findViewById(R.id.nav_back)
    private val pw_loading: View get() = findViewById(R.id.pw_loading)
    private var mLoading = false
    private var mComicId = ""
    private val _queryMap = mutableMapOf("id" to "")
    private var mVersion: Version? = null

    override fun loadData() {
        initVersionInfo()

        // A positive user id counts as logged in; zero or negative shows the login button instead.
        if (UserUtils.userId > 0) {
            btn_logout.visibility = View.VISIBLE
            btn_login.visibility = View.GONE
        } else {
            btn_logout.visibility = View.GONE
            btn_login.visibility = View.VISIBLE
        }
    }

    private fun initVersionInfo() {
        val version = SettingUtils.getVersionFromCache()
        // Without a cached version the upgrade text and dot are left as the layout defines them.
        if(version != null) {
            val packageInfo = SinApp.instance.packageManager.getPackageInfo(SinApp.instance.packageName, PackageManager.GET_ACTIVITIES);
            // Example: installed code 12 against cached code 15 shows the cached version name and
            // the red dot; 15 or higher shows the installed name and hides the dot.
            if(packageInfo.versionCode >= version.version_code) {
                tv_upgrade_info.text = "当前版本:${packageInfo.versionName}"
                iv_upgrade_dot.visibility = View.GONE
            } else {
                tv_upgrade_info.text = version.version_name
                iv_upgrade_dot.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun finishTask() {
        complete()
    }

    override fun initToolbar() {
        super.initToolbar()
        nav_back.setOnClickListener { finish() }
        setTitle("设置")
    }

    override fun showError(msg: String) {
        super.showError(msg)
        mLoading = false
        ToastUtils.showToast("登陆失败：$msg")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    fun onUpgrade(view: View?) {
        // The visible loading view doubles as a busy flag, ignoring repeat taps until showUpgrade
        // hides it.
        if (pw_loading.visibility == View.VISIBLE) {
            return
        }

        pw_loading.visibility = View.VISIBLE
        SettingUtils.onlineCheckUpgrade(this)
    }

    fun showUpgrade(version: Version) {
        pw_loading.visibility = View.GONE
        val packageInfo = SinApp.instance.packageManager.getPackageInfo(SinApp.instance.packageName, PackageManager.GET_ACTIVITIES)
        val versionCode = packageInfo.versionCode
        // Equal codes count as up to date.
        if(versionCode >= version.version_code) {
            showNoUpgradeDialog()
            return
        }
        // Forced when below the minimum: installed 10, minimum 12 gives true; installed 13 gives
        // false even if the latest is 15.
        SettingUtils.showUpgradeDialog(this, version,
                versionCode < version.minimum)
    }

    private fun showNoUpgradeDialog() {
        var dialog = AlertDialog.Builder(this)
        dialog.setTitle("提示信息")
        dialog.setMessage("暂无新版本")
        // The button needs no action; tapping it just closes the dialog.
        dialog.setPositiveButton("朕知道了", { _, _ ->

        })

        dialog.show()
    }

    fun onLogout(view: View?) {
        UserUtils.logout()
        ToastUtils.showToast("成功退出登陆")
        // Refreshes so the login button replaces the logout button right away.
        loadData()
    }

    fun onLogin(view: View?) {
        // If mContext is null the navigation is skipped.
        mContext?.jumpUri("sinmh://login")
    }

    fun onGeneral(view: View?) {
        mContext?.jumpUri("sinmh://settingGeneral")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_index
    }

    fun onFindPassword(view: View?) {

    }

    fun onFeedback(view: View?) {
        mContext?.jumpUri("sinmh-h5://feedback.html")
    }

    fun onAbout(view: View?) {
        mContext?.jumpUri("sinmh-h5://about.html")
    }
}
