/*
 * Declares the category screen pair, where getBlockData takes no arguments and its ManhuaBlock
 * list is displayed through showBlocks.
 */
package com.tormeren.manhua.mvp.contracts.main

import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.modules.base.BaseContract

interface CategoryContract {
    interface View : BaseContract.BaseView {
        /**
         * show blocks
         */
        fun showBlocks(manhuaBlocks: List<ManhuaBlock>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getBlockData()
    }
}
