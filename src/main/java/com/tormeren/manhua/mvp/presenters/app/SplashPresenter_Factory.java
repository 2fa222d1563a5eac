/*
 * Produces SplashPresenter objects by building each one with a RetrofitHelper taken from the
 * provider, then handing it to the members injector before returning it. Because injection follows
 * construction, nothing set by the injector is available inside the SplashPresenter constructor.
 */
package com.tormeren.manhua.mvp.presenters.app;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
    private final MembersInjector<SplashPresenter> splashPresenterMembersInjector;
    private final Provider<RetrofitHelper> retrofitHelperProvider;

    public SplashPresenter_Factory(MembersInjector<SplashPresenter> splashPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        this.splashPresenterMembersInjector = splashPresenterMembersInjector;
        this.retrofitHelperProvider = retrofitHelperProvider;
    }

    @Override
    public SplashPresenter get() {
        // A new presenter is made on every get, and the RetrofitHelper provider is asked again
        // each time, so this factory adds no scoping.
        return MembersInjectors.injectMembers(splashPresenterMembersInjector, new SplashPresenter(retrofitHelperProvider.get()));
    }

    /**
     * Static shortcut for the constructor, so it holds only the two arguments passed in.
     */
    public static Factory<SplashPresenter> create(MembersInjector<SplashPresenter> splashPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        return new SplashPresenter_Factory(splashPresenterMembersInjector, retrofitHelperProvider);
    }
}
