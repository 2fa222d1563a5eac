/*
 * Builds LoginPresenter objects by constructing one with a RetrofitHelper from the provider and
 * then running the members injector on that same object. Constructor injection happens before
 * field injection, so the LoginPresenter constructor cannot rely on injected fields.
 */
package com.tormeren.manhua.mvp.presenters.account;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
    private final MembersInjector<LoginPresenter> loginPresenterMembersInjector;
    private final Provider<RetrofitHelper> retrofitHelperProvider;

    public LoginPresenter_Factory(MembersInjector<LoginPresenter> loginPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        this.loginPresenterMembersInjector = loginPresenterMembersInjector;
        this.retrofitHelperProvider = retrofitHelperProvider;
    }

    @Override
    public LoginPresenter get() {
        // Each get call creates a new presenter and asks the RetrofitHelper provider again, and
        // MembersInjectors.injectMembers returns the instance it was handed once its fields are
        // filled.
        return MembersInjectors.injectMembers(loginPresenterMembersInjector, new LoginPresenter(retrofitHelperProvider.get()));
    }

    /**
     * Static shortcut for the constructor, so each call returns a separate factory over the same
     * two dependencies.
     */
    public static Factory<LoginPresenter> create(MembersInjector<LoginPresenter> loginPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        return new LoginPresenter_Factory(loginPresenterMembersInjector, retrofitHelperProvider);
    }
}
