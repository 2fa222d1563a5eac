/*
 * Dagger component for the main-screen fragments. It depends on AppComponent, so its builder needs
 * one, and the presenters take their RetrofitHelper from it.
 */
package com.tormeren.manhua.di.components

import com.tormeren.manhua.modules.main.CategoryFragment
import com.tormeren.manhua.modules.main.HistoryFragment
import com.tormeren.manhua.modules.main.MainManhuaFragment
import com.tormeren.manhua.modules.main.SubscriptionFragment
import com.tormeren.manhua.modules.main.UserFragment

import dagger.Component

@Component(dependencies = [AppComponent::class])
interface FragmentComponent {
    fun inject(fragment: MainManhuaFragment)
    fun inject(fragment: CategoryFragment)
    fun inject(fragment: SubscriptionFragment)
    fun inject(fragment: HistoryFragment)
    fun inject(fragment: UserFragment)
}
