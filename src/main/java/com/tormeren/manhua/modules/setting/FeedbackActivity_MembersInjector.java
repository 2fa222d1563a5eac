/*
 * Fills the mPresenter field of an existing FeedbackActivity with a FeedbackPresenter taken from
 * the provider held since construction, so injectMembers can only run once the activity object
 * exists.
 */
package com.tormeren.manhua.modules.setting;

import com.tormeren.manhua.mvp.presenters.setting.FeedbackPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
    private final Provider<FeedbackPresenter> mPresenterProvider;

    public FeedbackActivity_MembersInjector(Provider<FeedbackPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Static shortcut for the constructor that wraps the given provider without caching anything.
     */
    public static MembersInjector<FeedbackActivity> create(Provider<FeedbackPresenter> presenterProvider) {
        return new FeedbackActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(FeedbackActivity instance) {
        // A null activity is rejected with an explicit NullPointerException before the provider is
        // asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mPresenter = mPresenterProvider.get();
        }
    }
}
