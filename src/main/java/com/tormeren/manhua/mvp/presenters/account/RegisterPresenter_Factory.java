/*
 * Supplies RegisterPresenter objects: get passes a RetrofitHelper from its provider to the
 * constructor, then applies the members injector to the new object and returns it. Field injection
 * therefore comes after construction, and the constructor has to work without injected fields.
 */
package com.tormeren.manhua.mvp.presenters.account;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
    private final MembersInjector<RegisterPresenter> registerPresenterMembersInjector;
    private final Provider<RetrofitHelper> retrofitHelperProvider;

    public RegisterPresenter_Factory(MembersInjector<RegisterPresenter> registerPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        this.registerPresenterMembersInjector = registerPresenterMembersInjector;
        this.retrofitHelperProvider = retrofitHelperProvider;
    }

    @Override
    public RegisterPresenter get() {
        // No instance is cached, so every get yields a fresh RegisterPresenter, and the helper's
        // sharing is up to the RetrofitHelper provider.
        return MembersInjectors.injectMembers(registerPresenterMembersInjector, new RegisterPresenter(retrofitHelperProvider.get()));
    }

    /**
     * Static shortcut for the constructor, so repeated calls build independent factories.
     */
    public static Factory<RegisterPresenter> create(MembersInjector<RegisterPresenter> registerPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        return new RegisterPresenter_Factory(registerPresenterMembersInjector, retrofitHelperProvider);
    }
}
