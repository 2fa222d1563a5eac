/*
 * Declares the Dagger component that fills the injected fields of the app's activities. It takes
 * app-wide bindings from AppComponent and activity-level bindings from ActivityModule. Each
 * activity hands itself to the matching inject overload.
 */
package com.tormeren.manhua.di.components

import com.tormeren.manhua.di.modules.ActivityModule
import com.tormeren.manhua.modules.SplashActivity
import com.tormeren.manhua.modules.account.LoginActivity
import com.tormeren.manhua.modules.account.RegisterActivity
import com.tormeren.manhua.modules.comic.ChapterViewActivity
import com.tormeren.manhua.modules.comic.ComicDownloadActivity
import com.tormeren.manhua.modules.comic.ComicIndexActivity
import com.tormeren.manhua.modules.comic.ComicViewActivity
import com.tormeren.manhua.modules.comic.SearchActivity
import com.tormeren.manhua.modules.download.DownloadComicActivity
import com.tormeren.manhua.modules.download.DownloadIndexActivity
import com.tormeren.manhua.modules.setting.FeedbackActivity
import com.tormeren.manhua.modules.setting.SettingGeneralActivity
import com.tormeren.manhua.modules.setting.SettingIndexActivity
import com.tormeren.manhua.modules.web.FullActivity
import com.tormeren.manhua.modules.web.H5Activity
import com.tormeren.manhua.modules.web.WebActivity

import dagger.Component

/**
 * Because AppComponent is a component dependency, it must be passed to the generated builder, and
 * only the bindings it exposes as provision methods are visible here.
 */
@Component(dependencies = [AppComponent::class], modules = [ActivityModule::class])
interface ActivityComponent {
    /**
     * Dagger picks the overload by the argument's static type, so a subclass passed as its parent
     * type gets only the parent's fields injected.
     */
    fun inject(activity: SplashActivity)
    fun inject(activity: LoginActivity)
    fun inject(activity: RegisterActivity)
    fun inject(activity: ComicIndexActivity)
    fun inject(activity: ComicViewActivity)
    fun inject(activity: ChapterViewActivity)
    fun inject(activity: ComicDownloadActivity)
    fun inject(activity: SearchActivity)
    fun inject(activity: DownloadIndexActivity)
    fun inject(activity: DownloadComicActivity)
    fun inject(activity: SettingIndexActivity)
    fun inject(activity: SettingGeneralActivity)
    fun inject(activity: FeedbackActivity)
    fun inject(activity: WebActivity)
    fun inject(activity: FullActivity)
    /**
     * A new activity needs its own overload here, or Dagger generates no injector for its fields.
     */
    fun inject(activity: H5Activity)
}
