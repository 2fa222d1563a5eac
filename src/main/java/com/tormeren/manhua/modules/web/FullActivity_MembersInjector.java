/*
 * Sets the mPresenter field of an existing FullActivity to a SettingIndexPresenter supplied by the
 * stored provider, once per injectMembers call on a non-null activity.
 */
package com.tormeren.manhua.modules.web;

import com.tormeren.manhua.mvp.presenters.setting.SettingIndexPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FullActivity_MembersInjector implements MembersInjector<FullActivity> {
    private final Provider<SettingIndexPresenter> mPresenterProvider;

    public FullActivity_MembersInjector(Provider<SettingIndexPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Static shortcut for the constructor that keeps no state of its own apart from the wrapped
     * provider.
     */
    public static MembersInjector<FullActivity> create(Provider<SettingIndexPresenter> presenterProvider) {
        return new FullActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(FullActivity instance) {
        // A null target raises a NullPointerException with a message, and no presenter is
        // requested.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked afresh on every call, so each injection may or may not get the
            // same presenter depending on its binding.
            instance.mPresenter = mPresenterProvider.get();
        }
    }
}
