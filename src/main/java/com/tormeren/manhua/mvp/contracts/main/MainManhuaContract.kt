/*
 * Declares the main manhua screen pair, shaped like the category contract: an argument-free
 * getBlockData and a showBlocks taking a ManhuaBlock list.
 */
package com.tormeren.manhua.mvp.contracts.main

import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.modules.base.BaseContract

interface MainManhuaContract {
    interface View : BaseContract.BaseView {
        fun showBlocks(mainManhuaBlocks: List<ManhuaBlock>)
    }


    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * get blocks
         */
        fun getBlockData()
    }
}
