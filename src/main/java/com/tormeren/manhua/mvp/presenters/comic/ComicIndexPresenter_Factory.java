/*
 * Builds ComicIndexPresenter objects: get passes a RetrofitHelper from the provider into the
 * constructor, then lets the members injector fill fields on that object and returns it. The
 * constructor thus runs before injection and cannot see injected fields.
 */
package com.tormeren.manhua.mvp.presenters.comic;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ComicIndexPresenter_Factory implements Factory<ComicIndexPresenter> {
    private final MembersInjector<ComicIndexPresenter> comicIndexPresenterMembersInjector;
    private final Provider<RetrofitHelper> retrofitHelperProvider;

    public ComicIndexPresenter_Factory(MembersInjector<ComicIndexPresenter> comicIndexPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        this.comicIndexPresenterMembersInjector = comicIndexPresenterMembersInjector;
        this.retrofitHelperProvider = retrofitHelperProvider;
    }

    @Override
    public ComicIndexPresenter get() {
        // Nothing is cached, so each get yields a distinct presenter, and the RetrofitHelper
        // provider decides whether helpers are shared.
        return MembersInjectors.injectMembers(comicIndexPresenterMembersInjector, new ComicIndexPresenter(retrofitHelperProvider.get()));
    }

    /**
     * Static shortcut for the constructor, which only stores the injector and provider it is
     * given.
     */
    public static Factory<ComicIndexPresenter> create(MembersInjector<ComicIndexPresenter> comicIndexPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        return new ComicIndexPresenter_Factory(comicIndexPresenterMembersInjector, retrofitHelperProvider);
    }
}
