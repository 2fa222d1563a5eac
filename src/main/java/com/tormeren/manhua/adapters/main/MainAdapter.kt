/*
 * Supplies the top-level pages of a FragmentPagerAdapter. Each page fragment is built the first
 * time its position is requested, and the same instance is returned after that. The title string
 * array sets both the page count and the tab labels.
 */
package com.tormeren.manhua.adapters.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.tormeren.manhua.modules.main.BookshelfFragment
import com.tormeren.manhua.modules.main.CategoryFragment
import com.tormeren.manhua.modules.main.MainFragment
import com.tormeren.manhua.modules.main.UserFragment
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.AppUtils

class MainAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val mTitle = AppUtils.getStringArray(R.array.main_title)

    /**
     * There is one slot per title, and all slots stay null until getItem fills them, so the cache
     * lasts as long as the adapter.
     */
    private val mFragment = arrayOfNulls<Fragment>(mTitle.size)

    override fun getItem(position: Int): Fragment {
        if (mFragment[position] == null) {
            when (position) {
                0 -> {
                    mFragment[position] = MainFragment.newInstance()
                }
                1 -> {
                    mFragment[position] = CategoryFragment.newInstance()
                }
                2-> {
                    mFragment[position] = BookshelfFragment.newInstance()
                }
                3 -> {
                    mFragment[position] = UserFragment.newInstance()
                }
            }
        }
        // The title array must hold at most four entries, because only positions 0 to 3 have a
        // branch and an unfilled slot makes !! throw.
        return mFragment[position]!!
    }

    override fun getCount(): Int {
        return mTitle.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitle[position]
    }
}
