/*
 * Supplies three sub-pages for a FragmentPagerAdapter. Each fragment is created on its first
 * getItem call and kept in an array for reuse. The page count and titles come from the
 * main_fragment_title string array.
 */
package com.tormeren.manhua.adapters.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.tormeren.manhua.modules.main.MainGameFragment
import com.tormeren.manhua.modules.main.MainManhuaFragment
import com.tormeren.manhua.modules.main.MainStoryFragment
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.AppUtils

class MainFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val mTitle = AppUtils.getStringArray(R.array.main_fragment_title)

    /**
     * The cache is sized from the titles, so getCount and this array always agree on how many
     * positions exist.
     */
    private val mFragment = arrayOfNulls<Fragment>(mTitle.size)

    override fun getItem(position: Int): Fragment {
        if (mFragment[position] == null) {
            when (position) {
                0 -> {
                    mFragment[position] = MainManhuaFragment.newInstance()
                }
                1 -> {
                    mFragment[position] = MainGameFragment.newInstance()
                }
                2-> {
                    mFragment[position] = MainStoryFragment.newInstance()
                }
            }
        }
        // The title array may hold at most three entries; a position above 2 has no branch, which
        // leaves its slot null for !! to throw on.
        return mFragment[position]!!
    }

    override fun getCount(): Int {
        return mTitle.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitle[position]
    }
}
