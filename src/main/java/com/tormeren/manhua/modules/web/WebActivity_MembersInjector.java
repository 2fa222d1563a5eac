/*
 * Sets the mPresenter field of an existing WebActivity to a SettingIndexPresenter from the stored
 * provider, and requires the activity object to be built beforehand.
 */
package com.tormeren.manhua.modules.web;

import com.tormeren.manhua.mvp.presenters.setting.SettingIndexPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebActivity_MembersInjector implements MembersInjector<WebActivity> {
    private final Provider<SettingIndexPresenter> mPresenterProvider;

    public WebActivity_MembersInjector(Provider<SettingIndexPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Static shortcut for the constructor that adds no caching, so repeated calls build distinct
     * injectors.
     */
    public static MembersInjector<WebActivity> create(Provider<SettingIndexPresenter> presenterProvider) {
        return new WebActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(WebActivity instance) {
        // A null activity fails fast with a descriptive NullPointerException, and the provider
        // stays untouched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection asks the provider again, so presenter reuse depends on how the
            // provider is bound.
            instance.mPresenter = mPresenterProvider.get();
        }
    }
}
