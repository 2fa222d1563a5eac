/*
 * Declares an empty settings view and a presenter that adds nothing to the base contract.
 */
package com.tormeren.manhua.mvp.contracts.setting

import com.tormeren.manhua.modules.base.BaseContract

interface SettingIndexContract {
    interface View : BaseContract.BaseView {

    }


    interface Presenter<T> : BaseContract.BasePresenter<T>
}
