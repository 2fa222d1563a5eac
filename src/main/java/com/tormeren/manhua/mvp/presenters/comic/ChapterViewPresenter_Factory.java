/*
 * Creates ChapterViewPresenter objects: get constructs one around a RetrofitHelper from its
 * provider, runs the members injector on that object, and returns the same reference. The order
 * means the constructor runs before any injected fields are set, so it cannot read them.
 */
package com.tormeren.manhua.mvp.presenters.comic;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChapterViewPresenter_Factory implements Factory<ChapterViewPresenter> {
    private final MembersInjector<ChapterViewPresenter> chapterViewPresenterMembersInjector;
    private final Provider<RetrofitHelper> retrofitHelperProvider;

    public ChapterViewPresenter_Factory(MembersInjector<ChapterViewPresenter> chapterViewPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        this.chapterViewPresenterMembersInjector = chapterViewPresenterMembersInjector;
        this.retrofitHelperProvider = retrofitHelperProvider;
    }

    @Override
    public ChapterViewPresenter get() {
        // Every get builds a fresh presenter and requests the helper anew, so any reuse of
        // RetrofitHelper comes from how its provider is bound.
        return MembersInjectors.injectMembers(chapterViewPresenterMembersInjector, new ChapterViewPresenter(retrofitHelperProvider.get()));
    }

    /**
     * Static shortcut for the constructor that keeps no state beyond the injector and the provider
     * it receives.
     */
    public static Factory<ChapterViewPresenter> create(MembersInjector<ChapterViewPresenter> chapterViewPresenterMembersInjector, Provider<RetrofitHelper> retrofitHelperProvider) {
        return new ChapterViewPresenter_Factory(chapterViewPresenterMembersInjector, retrofitHelperProvider);
    }
}
