/*
 * Wires activity presenters to the RetrofitHelper of an AppComponent. The Builder takes that
 * AppComponent, and initialize turns it into one RetrofitHelper provider with a presenter provider
 * built on top of it for each presenter type. Each inject method either writes a presenter
 * straight into the activity's mPresenter or hands the activity to a members injector. Nothing
 * here is scoped, so the component keeps no presenter between calls. Its only state is the
 * provider and injector fields, which are set once during construction and read by every inject
 * call.
 */
package com.tormeren.manhua.di.components;

import com.tormeren.manhua.di.modules.ActivityModule;
import com.tormeren.manhua.modules.SplashActivity;
import com.tormeren.manhua.modules.account.LoginActivity;
import com.tormeren.manhua.modules.account.RegisterActivity;
import com.tormeren.manhua.modules.comic.ChapterViewActivity;
import com.tormeren.manhua.modules.comic.ComicDownloadActivity;
import com.tormeren.manhua.modules.comic.ComicIndexActivity;
import com.tormeren.manhua.modules.comic.ComicViewActivity;
import com.tormeren.manhua.modules.comic.SearchActivity;
import com.tormeren.manhua.modules.download.DownloadComicActivity;
import com.tormeren.manhua.modules.download.DownloadIndexActivity;
import com.tormeren.manhua.modules.setting.FeedbackActivity;
import com.tormeren.manhua.modules.setting.FeedbackActivity_MembersInjector;
import com.tormeren.manhua.modules.setting.SettingGeneralActivity;
import com.tormeren.manhua.modules.setting.SettingGeneralActivity_MembersInjector;
import com.tormeren.manhua.modules.setting.SettingIndexActivity;
import com.tormeren.manhua.modules.setting.SettingIndexActivity_MembersInjector;
import com.tormeren.manhua.modules.web.FullActivity;
import com.tormeren.manhua.modules.web.FullActivity_MembersInjector;
import com.tormeren.manhua.modules.web.H5Activity;
import com.tormeren.manhua.modules.web.H5Activity_MembersInjector;
import com.tormeren.manhua.modules.web.WebActivity;
import com.tormeren.manhua.modules.web.WebActivity_MembersInjector;
import com.tormeren.manhua.mvp.presenters.account.LoginPresenter;
import com.tormeren.manhua.mvp.presenters.account.LoginPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.account.RegisterPresenter;
import com.tormeren.manhua.mvp.presenters.account.RegisterPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.app.SplashPresenter;
import com.tormeren.manhua.mvp.presenters.app.SplashPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.comic.ChapterViewPresenter;
import com.tormeren.manhua.mvp.presenters.comic.ChapterViewPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.comic.ComicDownloadPresenter;
import com.tormeren.manhua.mvp.presenters.comic.ComicDownloadPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.comic.ComicIndexPresenter;
import com.tormeren.manhua.mvp.presenters.comic.ComicIndexPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.comic.ComicSearchPresenter;
import com.tormeren.manhua.mvp.presenters.comic.ComicSearchPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.comic.ComicViewPresenter;
import com.tormeren.manhua.mvp.presenters.comic.ComicViewPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.download.DownloadComicPresenter;
import com.tormeren.manhua.mvp.presenters.download.DownloadComicPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.download.DownloadIndexPresenter;
import com.tormeren.manhua.mvp.presenters.download.DownloadIndexPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.setting.FeedbackPresenter;
import com.tormeren.manhua.mvp.presenters.setting.FeedbackPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.setting.SettingIndexPresenter;
import com.tormeren.manhua.mvp.presenters.setting.SettingIndexPresenter_Factory;
import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The ActivityComponent graph: every inject(...) builds a new presenter for the activity from the
 * AppComponent's RetrofitHelper.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Bridges to AppComponent.getRetrofitHelper. Every presenter provider below is built on it, so
     * all presenters get whatever RetrofitHelper that component returns.
     */
    private Provider<RetrofitHelper> getRetrofitHelperProvider;
    /**
     * One provider per presenter type, filled once in initialize and never reassigned.
     */
    private Provider<SplashPresenter> splashPresenterProvider;
    private Provider<LoginPresenter> loginPresenterProvider;
    private Provider<RegisterPresenter> registerPresenterProvider;
    private Provider<ComicIndexPresenter> comicIndexPresenterProvider;
    private Provider<ComicViewPresenter> comicViewPresenterProvider;
    private Provider<ChapterViewPresenter> chapterViewPresenterProvider;
    private Provider<ComicDownloadPresenter> comicDownloadPresenterProvider;
    private Provider<ComicSearchPresenter> comicSearchPresenterProvider;
    private Provider<DownloadIndexPresenter> downloadIndexPresenterProvider;
    private Provider<DownloadComicPresenter> downloadComicPresenterProvider;
    private Provider<SettingIndexPresenter> settingIndexPresenterProvider;
    private Provider<FeedbackPresenter> feedbackPresenterProvider;
    /**
     * For activities whose injection goes through a members injector rather than a direct write to
     * mPresenter in this class.
     */
    private MembersInjector<SettingIndexActivity> settingIndexActivityMembersInjector;
    private MembersInjector<SettingGeneralActivity> settingGeneralActivityMembersInjector;
    private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;
    private MembersInjector<WebActivity> webActivityMembersInjector;
    private MembersInjector<FullActivity> fullActivityMembersInjector;
    private MembersInjector<H5Activity> h5ActivityMembersInjector;

    /**
     * Private, so a component can only come from Builder.build, which has already checked that an
     * AppComponent was given.
     */
    private DaggerActivityComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Construction starts here: callers chain appComponent(...) and then build().
     */
    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Must be assigned first. Each factory call below captures this reference when it is
        // created, so building them earlier would hand them null, and that would fail only when a
        // presenter is requested.
        this.getRetrofitHelperProvider = new AppComponentGetRetrofitHelper(builder.appComponent);
        // None of these factories is wrapped in DoubleCheck, so the component caches no presenter,
        // and injecting two LoginActivity instances runs the factory twice. The noOp members
        // injector adds no member injection into the presenter after it is built.
        this.splashPresenterProvider = SplashPresenter_Factory.create(MembersInjectors.<SplashPresenter>noOp(), getRetrofitHelperProvider);
        this.loginPresenterProvider = LoginPresenter_Factory.create(MembersInjectors.<LoginPresenter>noOp(), getRetrofitHelperProvider);
        this.registerPresenterProvider = RegisterPresenter_Factory.create(MembersInjectors.<RegisterPresenter>noOp(), getRetrofitHelperProvider);
        this.comicIndexPresenterProvider = ComicIndexPresenter_Factory.create(MembersInjectors.<ComicIndexPresenter>noOp(), getRetrofitHelperProvider);
        this.comicViewPresenterProvider = ComicViewPresenter_Factory.create(MembersInjectors.<ComicViewPresenter>noOp(), getRetrofitHelperProvider);
        this.chapterViewPresenterProvider = ChapterViewPresenter_Factory.create(MembersInjectors.<ChapterViewPresenter>noOp(), getRetrofitHelperProvider);
        this.comicDownloadPresenterProvider = ComicDownloadPresenter_Factory.create(MembersInjectors.<ComicDownloadPresenter>noOp(), getRetrofitHelperProvider);
        this.comicSearchPresenterProvider = ComicSearchPresenter_Factory.create(MembersInjectors.<ComicSearchPresenter>noOp(), getRetrofitHelperProvider);
        this.downloadIndexPresenterProvider = DownloadIndexPresenter_Factory.create(MembersInjectors.<DownloadIndexPresenter>noOp(), getRetrofitHelperProvider);
        this.downloadComicPresenterProvider = DownloadComicPresenter_Factory.create(MembersInjectors.<DownloadComicPresenter>noOp(), getRetrofitHelperProvider);
        this.settingIndexPresenterProvider = SettingIndexPresenter_Factory.create(MembersInjectors.<SettingIndexPresenter>noOp(), getRetrofitHelperProvider);
        this.feedbackPresenterProvider = FeedbackPresenter_Factory.create(MembersInjectors.<FeedbackPresenter>noOp(), getRetrofitHelperProvider);
        // These come after the presenter providers for the same capture reason. Five of these
        // injectors are created from settingIndexPresenterProvider: SettingIndex, SettingGeneral,
        // Web, Full and H5. A change to that provider therefore reaches all five.
        this.settingIndexActivityMembersInjector = SettingIndexActivity_MembersInjector.create(settingIndexPresenterProvider);
        this.settingGeneralActivityMembersInjector = SettingGeneralActivity_MembersInjector.create(settingIndexPresenterProvider);
        this.feedbackActivityMembersInjector = FeedbackActivity_MembersInjector.create(feedbackPresenterProvider);
        this.webActivityMembersInjector = WebActivity_MembersInjector.create(settingIndexPresenterProvider);
        this.fullActivityMembersInjector = FullActivity_MembersInjector.create(settingIndexPresenterProvider);
        this.h5ActivityMembersInjector = H5Activity_MembersInjector.create(settingIndexPresenterProvider);
    }

    @Override
    public void inject(SplashActivity activity) {
        // Example: inject(splash) null-checks splash first. splashPresenterProvider.get() then
        // runs the factory, which reads the RetrofitHelper through AppComponentGetRetrofitHelper,
        // and the result is written straight to mPresenter, so that field must be accessible from
        // this class. A null activity throws NullPointerException with this message before any
        // presenter is built.
        Preconditions.checkNotNull(activity, "Cannot inject members into a null reference").mPresenter = splashPresenterProvider.get();
    }

    @Override
    public void inject(LoginActivity activity) {
        Preconditions.checkNotNull(activity, "Cannot inject members into a null reference").mPresenter = loginPresenterProvider.get();
    }

    @Override
    public void inject(RegisterActivity activity) {
        Preconditions.checkNotNull(activity, "Cannot inject members into a null reference").mPresenter = registerPresenterProvider.get();
    }

    @Override
    public void inject(ComicIndexActivity activity) {
        Preconditions.checkNotNull(activity, "Cannot inject members into a null reference").mPresenter = comicIndexPresenterProvider.get();
    }

    @Override
    public void inject(ComicViewActivity activity) {
        Preconditions.checkNotNull(activity, "Cannot inject members into a null reference").mPresenter = comicViewPresenterProvider.get();
    }

    @Override
    public void inject(ChapterViewActivity activity) {
        Preconditions.checkNotNull(activity, "Cannot inject members into a null reference").mPresenter = chapterViewPresenterProvider.get();
    }

    @Override
    public void inject(ComicDownloadActivity activity) {
        Preconditions.checkNotNull(activity, "Cannot inject members into a null reference").mPresenter = comicDownloadPresenterProvider.get();
    }

    @Override
    public void inject(SearchActivity activity) {
        Preconditions.checkNotNull(activity, "Cannot inject members into a null reference").mPresenter = comicSearchPresenterProvider.get();
    }

    @Override
    public void inject(DownloadIndexActivity activity) {
        Preconditions.checkNotNull(activity, "Cannot inject members into a null reference").mPresenter = downloadIndexPresenterProvider.get();
    }

    @Override
    public void inject(DownloadComicActivity activity) {
        Preconditions.checkNotNull(activity, "Cannot inject members into a null reference").mPresenter = downloadComicPresenterProvider.get();
    }

    @Override
    public void inject(SettingIndexActivity activity) {
        // Delegates to a members injector instead of assigning mPresenter here, so what the
        // activity receives is set by SettingIndexActivity_MembersInjector.
        settingIndexActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SettingGeneralActivity activity) {
        settingGeneralActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(FeedbackActivity activity) {
        feedbackActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(WebActivity activity) {
        webActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(FullActivity activity) {
        fullActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(H5Activity activity) {
        h5ActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        /**
         * Required. If it is left null, build throws.
         */
        private AppComponent appComponent;

        private Builder() {
        }

        public ActivityComponent build() {
            // The AppComponent is the only required input. Calling build without appComponent(...)
            // throws IllegalStateException naming AppComponent.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerActivityComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null argument fails here with NullPointerException, so a null passed in explicitly
            // never reaches build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component.
         */
        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            // The module is null-checked and then dropped: passing null still throws, even though
            // nothing is kept.
            Preconditions.checkNotNull(activityModule);
            return this;
        }
    }

    /**
     * Adapts the AppComponent's provision method to the Provider type the factories take. It
     * stores no RetrofitHelper and asks the component again on each get. With a
     * DaggerAppComponent, every call therefore returns that component's one cached instance.
     */
    private static class AppComponentGetRetrofitHelper implements Provider<RetrofitHelper> {
        private final AppComponent appComponent;

        AppComponentGetRetrofitHelper(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RetrofitHelper get() {
            // A null from getRetrofitHelper becomes a NullPointerException here, when a presenter
            // is being created, instead of being passed into a presenter.
            return Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
