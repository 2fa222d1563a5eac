/*
 * Abstract base for main-screen fragments that adds a nullable toolbar field to BaseFragment; its
 * create, toolbar and widget hooks add no behavior.
 */
package com.tormeren.manhua.modules.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Toolbar

import com.tormeren.manhua.modules.base.BaseFragment

abstract class BaseMainFragment : BaseFragment() {

    var mToolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("CheckResult")
    private fun initToolbar() {
    }

    override fun initWidget() {
    }

}
