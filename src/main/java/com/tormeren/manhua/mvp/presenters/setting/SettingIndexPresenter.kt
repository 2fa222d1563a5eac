/*
 * Links the settings index view to the base RxPresenter. It holds the injected RetrofitHelper and
 * a database handle from AppUtils, but it declares no contract methods of its own.
 */
package com.tormeren.manhua.mvp.presenters.setting

import com.tormeren.manhua.db.DatabaseRoom
import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.setting.SettingIndexContract
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.http.RetrofitHelper
import javax.inject.Inject

class SettingIndexPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<SettingIndexContract.View>(), SettingIndexContract.Presenter<SettingIndexContract.View> {

    val mDb: DatabaseRoom = AppUtils.getDatabase()
}
