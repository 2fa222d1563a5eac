/*
 * A main-screen page that only supplies its layout; newInstance builds it with no arguments.
 */
package com.tormeren.manhua.modules.main

import com.tormeren.qinqinmh2.R

class MainGameFragment : BaseMainFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_game
    }

    companion object {
        fun newInstance(): MainGameFragment {
            return MainGameFragment()
        }
    }
}
