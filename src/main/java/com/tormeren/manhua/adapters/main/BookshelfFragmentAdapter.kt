/*
 * Provides the bookshelf pager's pages. The page count and titles come from a string array
 * resource. A matching array caches one Fragment per position, created on first request and
 * returned again after that. Only positions 0, 1 and 2 have fragments, so the length of the title
 * array and the branches in getItem go together.
 */
package com.tormeren.manhua.adapters.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.tormeren.manhua.modules.main.HistoryFragment
import com.tormeren.manhua.modules.main.MainGameFragment
import com.tormeren.manhua.modules.main.SubscriptionFragment
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.AppUtils

class BookshelfFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val mTitle = AppUtils.getStringArray(R.array.bookshelf_fragment_title)
    /**
     * The slots start out null and are filled one by one by getItem.
     */
    private val mFragment = arrayOfNulls<Fragment>(mTitle.size)


    override fun getItem(position: Int): Fragment {

        // 已创建的页面直接复用
        if (mFragment[position] == null) {
            // Position 0 is the subscription page, position 1 the history page and position 2
            // MainGameFragment.
            when (position) {
                0 -> mFragment[position] = SubscriptionFragment.newInstance()
                1 -> mFragment[position] = HistoryFragment.newInstance()
                2 -> mFragment[position] = MainGameFragment.newInstance()
            }
        }

        return mFragment[position]!!

    }

    override fun getCount(): Int {
        return mTitle.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitle[position]
    }
}
