/*
 * Creates ComicViewPresenter objects: get builds one around a RetrofitHelper from its provider,
 * runs the members injector on it, and returns that instance. Construction precedes field
 * injection, so the ComicViewPresenter constructor cannot use fields the injector sets.
 */
package com.tormeren.manhua.mvp.presenters.comic;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ComicViewPresenter_Factory implements Factory<ComicViewPresenter> {
    private final MembersInjector<ComicViewPresenter> comicViewPresenterMembersInjector;
    private final Provider<RetrofitHelper> retrofitHelperProvider;

    public ComicViewPresenter_Factory(MembersInjector<ComicViewPresenter> comicViewPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        this.comicViewPresenterMembersInjector = comicViewPresenterMembersInjector;
        this.retrofitHelperProvider = retrofitHelperProvider;
    }

    @Override
    public ComicViewPresenter get() {
        // Every call makes a new presenter and asks for a RetrofitHelper again, so any sharing of
        // the helper depends on the provider's binding.
        return MembersInjectors.injectMembers(comicViewPresenterMembersInjector, new ComicViewPresenter(retrofitHelperProvider.get()));
    }

    /**
     * Static shortcut for the constructor that stores only the members injector and the helper
     * provider.
     */
    public static Factory<ComicViewPresenter> create(MembersInjector<ComicViewPresenter> comicViewPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        return new ComicViewPresenter_Factory(comicViewPresenterMembersInjector, retrofitHelperProvider);
    }
}
