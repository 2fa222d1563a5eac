/*
 * Supplies ComicDownloadPresenter objects by constructing each one with a RetrofitHelper from the
 * stored provider and then filling its fields through the members injector before returning it.
 * Since field injection comes second, the ComicDownloadPresenter constructor must not depend on
 * anything the injector sets.
 */
package com.tormeren.manhua.mvp.presenters.comic;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ComicDownloadPresenter_Factory implements Factory<ComicDownloadPresenter> {
    private final MembersInjector<ComicDownloadPresenter> comicDownloadPresenterMembersInjector;
    private final Provider<RetrofitHelper> retrofitHelperProvider;

    public ComicDownloadPresenter_Factory(MembersInjector<ComicDownloadPresenter> comicDownloadPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        this.comicDownloadPresenterMembersInjector = comicDownloadPresenterMembersInjector;
        this.retrofitHelperProvider = retrofitHelperProvider;
    }

    @Override
    public ComicDownloadPresenter get() {
        // Each call makes a new presenter, so two callers of get never share one through this
        // factory, and the helper is requested once per call.
        return MembersInjectors.injectMembers(comicDownloadPresenterMembersInjector, new ComicDownloadPresenter(retrofitHelperProvider.get()));
    }

    /**
     * Static shortcut for the constructor, so each call returns a separate factory over the given
     * injector and provider.
     */
    public static Factory<ComicDownloadPresenter> create(MembersInjector<ComicDownloadPresenter> comicDownloadPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        return new ComicDownloadPresenter_Factory(comicDownloadPresenterMembersInjector, retrofitHelperProvider);
    }
}
