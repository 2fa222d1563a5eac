/*
 * Produces ComicSearchPresenter objects by constructing each one with a RetrofitHelper obtained
 * from the provider and then applying the members injector to it before returning. Because
 * construction comes first, fields set by the injector are not yet available in the
 * ComicSearchPresenter constructor.
 */
package com.tormeren.manhua.mvp.presenters.comic;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ComicSearchPresenter_Factory implements Factory<ComicSearchPresenter> {
    private final MembersInjector<ComicSearchPresenter> comicSearchPresenterMembersInjector;
    private final Provider<RetrofitHelper> retrofitHelperProvider;

    public ComicSearchPresenter_Factory(MembersInjector<ComicSearchPresenter> comicSearchPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        this.comicSearchPresenterMembersInjector = comicSearchPresenterMembersInjector;
        this.retrofitHelperProvider = retrofitHelperProvider;
    }

    @Override
    public ComicSearchPresenter get() {
        // A fresh presenter is created and the helper provider is queried on each get, so this
        // factory itself never reuses instances.
        return MembersInjectors.injectMembers(comicSearchPresenterMembersInjector, new ComicSearchPresenter(retrofitHelperProvider.get()));
    }

    /**
     * Static shortcut for the constructor, so repeated calls produce independent factories around
     * the same dependencies.
     */
    public static Factory<ComicSearchPresenter> create(MembersInjector<ComicSearchPresenter> comicSearchPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        return new ComicSearchPresenter_Factory(comicSearchPresenterMembersInjector, retrofitHelperProvider);
    }
}
