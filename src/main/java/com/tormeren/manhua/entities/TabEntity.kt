package com.tormeren.manhua.entities

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * A tab of FlycoTabLayout: its title and its icons when selected and when not.
 */
class TabEntity(private val title: String, private val selectedIcon: Int, private val unSelectedIcon: Int) : CustomTabEntity {

    /**
     * MainActivity fills this from the adapter's page title, so tab i names page i.
     */
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
