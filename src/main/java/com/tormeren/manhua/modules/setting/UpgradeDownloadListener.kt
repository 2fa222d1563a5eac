/*
 * Download button handler for the upgrade dialog: it starts downloading the Version's url through
 * SettingUtils, passing whether the captured versionCode is below the version's minimum.
 */
package com.tormeren.manhua.modules.setting

import android.content.DialogInterface

import com.tormeren.manhua.beans.app.Version
import com.tormeren.utils.base.SettingUtils

internal class UpgradeDownloadListener(private val activity: SettingIndexActivity, private val version: Version,
                                       private val versionCode: Int)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SettingUtils.downloadClient(activity, version.url, versionCode < version.minimum)
    }
}
