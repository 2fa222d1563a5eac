/*
 * A main-screen page that only supplies its layout; newInstance builds it with no arguments.
 */
package com.tormeren.manhua.modules.main

import com.tormeren.qinqinmh2.R

class MainStoryFragment : BaseMainFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_story
    }

    companion object {
        fun newInstance(): MainStoryFragment {
            return MainStoryFragment()
        }
    }
}
