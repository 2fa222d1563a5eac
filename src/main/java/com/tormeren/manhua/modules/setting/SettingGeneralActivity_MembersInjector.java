/*
 * Sets the mPresenter field of an existing SettingGeneralActivity to a SettingIndexPresenter drawn
 * from a stored provider, so injectMembers needs a live activity instance.
 */
package com.tormeren.manhua.modules.setting;

import com.tormeren.manhua.mvp.presenters.setting.SettingIndexPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingGeneralActivity_MembersInjector implements MembersInjector<SettingGeneralActivity> {
    private final Provider<SettingIndexPresenter> mPresenterProvider;

    public SettingGeneralActivity_MembersInjector(Provider<SettingIndexPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Each call wraps the given provider in a new injector, and nothing is shared between
     * injectors.
     */
    public static MembersInjector<SettingGeneralActivity> create(Provider<SettingIndexPresenter> presenterProvider) {
        return new SettingGeneralActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SettingGeneralActivity instance) {
        // A null argument fails here with a clear message instead of failing at the field write
        // below.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked again on every injection, so whether activities share one
            // presenter depends on how that provider is bound.
            instance.mPresenter = mPresenterProvider.get();
        }
    }
}
