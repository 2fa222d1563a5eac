/*
 * Sets the mPresenter field of an existing H5Activity to a SettingIndexPresenter taken from the
 * provider held in the field, once per injectMembers call.
 */
package com.tormeren.manhua.modules.web;

import com.tormeren.manhua.mvp.presenters.setting.SettingIndexPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class H5Activity_MembersInjector implements MembersInjector<H5Activity> {
    private final Provider<SettingIndexPresenter> mPresenterProvider;

    public H5Activity_MembersInjector(Provider<SettingIndexPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Static shortcut for the constructor, so each call yields a new injector over the given
     * provider.
     */
    public static MembersInjector<H5Activity> create(Provider<SettingIndexPresenter> presenterProvider) {
        return new H5Activity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(H5Activity instance) {
        // Rejecting null first means the provider is never asked for a presenter that could not be
        // stored.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Whether two H5Activity instances share a presenter is decided by the provider's
            // binding and not here.
            instance.mPresenter = mPresenterProvider.get();
        }
    }
}
