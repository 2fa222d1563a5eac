/*
 * Shows the general settings screen: a Setting instance is bound to the data-binding layout, and
 * the user can pick a default start page from a list dialog. The binding is created lazily, so its
 * first access in loadData or initToolbar inflates the layout and makes it the content view.
 * loadData and the dialog callback both write to the same mSetting and assign it to the binding
 * again. Presenter injection and attachment run through the base activity's hooks.
 */
package com.tormeren.manhua.modules.setting

import android.app.AlertDialog
import android.view.KeyEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.tormeren.manhua.beans.basic.Setting
import com.tormeren.manhua.modules.base.BaseInjectActivity
import com.tormeren.manhua.mvp.contracts.setting.SettingIndexContract
import com.tormeren.manhua.mvp.presenters.setting.SettingIndexPresenter
import com.tormeren.qinqinmh2.R
import com.tormeren.qinqinmh2.databinding.ActivitySettingGeneralBinding
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.ToastUtils

class SettingGeneralActivity : BaseInjectActivity<SettingIndexPresenter>(), SettingIndexContract.View {
    private var mLoading = false
    /**
     * DataBindingUtil.setContentView inflates the layout and installs it as the activity's content
     * view in one step, so this must be the only place that does so for this binding.
     */
    private val mBinding: ActivitySettingGeneralBinding by lazy {
        DataBindingUtil.setContentView<ActivitySettingGeneralBinding>(this, R.layout.activity_setting_general)
    }
    private val mSetting = Setting()
    private var mComicId = ""
    private val _queryMap = mutableMapOf("id" to "")

    override fun loadData() {
        mBinding.setting = mSetting
    }

    override fun onResume() {
        super.onResume()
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
        mBinding.navBack.setOnClickListener { finish() }
    }

    override fun showError(msg: String) {
        super.showError(msg)
        // Clears the loading flag so a failed request does not leave the screen treated as busy.
        mLoading = false
        ToastUtils.showToast("登陆失败：$msg")
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_general
    }

    fun onChangeClick(view: View?) {

    }

    fun changeHome(view: View?) {
        // The index tapped in the dialog is used directly as a position in this array, so item
        // order defines the stored homePageValue.
        val data = AppUtils.getStringArray(R.array.home_pages)

        val dialog = AlertDialog.Builder(this)
                .setTitle("默认启动页")
                .setItems(data, { dialogInterface, i ->
                    mSetting.homePageValue = i
                    mSetting.homePageText = data[i]
                    // Assigning the same object again makes the binding re-evaluate its
                    // expressions so the new text shows.
                    mBinding.setting = mSetting
                })
                .create()
        dialog.show()
    }
}
