/*
 * A stateless singleton click listener whose onClick takes no action.
 */
package com.tormeren.manhua.modules.setting

import android.content.DialogInterface

internal object UpgradeDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {

    }

}
