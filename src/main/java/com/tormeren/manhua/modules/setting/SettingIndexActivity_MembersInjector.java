/*
 * Sets the mPresenter field of an existing SettingIndexActivity to a SettingIndexPresenter taken
 * from the provider given at construction, so the activity must be created first.
 */
package com.tormeren.manhua.modules.setting;

import com.tormeren.manhua.mvp.presenters.setting.SettingIndexPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingIndexActivity_MembersInjector implements MembersInjector<SettingIndexActivity> {
    private final Provider<SettingIndexPresenter> mPresenterProvider;

    public SettingIndexActivity_MembersInjector(Provider<SettingIndexPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Static shortcut for the constructor, so every call returns a separate injector around the
     * same provider.
     */
    public static MembersInjector<SettingIndexActivity> create(Provider<SettingIndexPresenter> presenterProvider) {
        return new SettingIndexActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SettingIndexActivity instance) {
        // A null activity is rejected up front, so the provider is not consulted for a target that
        // cannot take the value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked on each call, so any sharing of presenters between activities
            // comes from its binding.
            instance.mPresenter = mPresenterProvider.get();
        }
    }
}
