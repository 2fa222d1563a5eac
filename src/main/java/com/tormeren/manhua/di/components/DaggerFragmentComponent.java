/*
 * Builds presenters for the five main-screen fragments, each backed by an AppComponent's
 * RetrofitHelper. The Builder requires that AppComponent, and initialize derives one
 * RetrofitHelper provider from it plus one presenter provider per fragment. Each inject call then
 * writes a newly requested presenter into the fragment's mPresenter. The provider fields are
 * written once during construction and only read afterwards.
 */
package com.tormeren.manhua.di.components;

import com.tormeren.manhua.modules.main.CategoryFragment;
import com.tormeren.manhua.modules.main.HistoryFragment;
import com.tormeren.manhua.modules.main.MainManhuaFragment;
import com.tormeren.manhua.modules.main.SubscriptionFragment;
import com.tormeren.manhua.modules.main.UserFragment;
import com.tormeren.manhua.mvp.presenters.main.CategoryPresenter;
import com.tormeren.manhua.mvp.presenters.main.CategoryPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.main.HistoryPresenter;
import com.tormeren.manhua.mvp.presenters.main.HistoryPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.main.MainManhuaPresenter;
import com.tormeren.manhua.mvp.presenters.main.MainManhuaPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.main.SubscriptionPresenter;
import com.tormeren.manhua.mvp.presenters.main.SubscriptionPresenter_Factory;
import com.tormeren.manhua.mvp.presenters.user.UserPresenter;
import com.tormeren.manhua.mvp.presenters.user.UserPresenter_Factory;
import com.tormeren.utils.http.RetrofitHelper;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The FragmentComponent graph: every inject(...) builds a new presenter for the fragment from the
 * AppComponent's RetrofitHelper.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
    /**
     * Every presenter provider below takes this one, so all fragment presenters see the
     * RetrofitHelper the AppComponent returns.
     */
    private Provider<RetrofitHelper> getRetrofitHelperProvider;
    private Provider<MainManhuaPresenter> mainManhuaPresenterProvider;
    private Provider<CategoryPresenter> categoryPresenterProvider;
    private Provider<SubscriptionPresenter> subscriptionPresenterProvider;
    private Provider<HistoryPresenter> historyPresenterProvider;
    private Provider<UserPresenter> userPresenterProvider;

    private DaggerFragmentComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Assigned before the factories because each create call captures this reference;
        // reordering them would hand the factories null.
        this.getRetrofitHelperProvider = new AppComponentGetRetrofitHelper(builder.appComponent);
        // Unscoped: without DoubleCheck, each inject call asks the factory again, and this
        // component holds no presenter between calls.
        this.mainManhuaPresenterProvider = MainManhuaPresenter_Factory.create(MembersInjectors.<MainManhuaPresenter>noOp(), getRetrofitHelperProvider);
        this.categoryPresenterProvider = CategoryPresenter_Factory.create(MembersInjectors.<CategoryPresenter>noOp(), getRetrofitHelperProvider);
        this.subscriptionPresenterProvider = SubscriptionPresenter_Factory.create(MembersInjectors.<SubscriptionPresenter>noOp(), getRetrofitHelperProvider);
        this.historyPresenterProvider = HistoryPresenter_Factory.create(MembersInjectors.<HistoryPresenter>noOp(), getRetrofitHelperProvider);
        this.userPresenterProvider = UserPresenter_Factory.create(MembersInjectors.<UserPresenter>noOp(), getRetrofitHelperProvider);
    }

    @Override
    public void inject(MainManhuaFragment fragment) {
        // The fragment is null-checked before the presenter is requested, so a null fragment
        // throws without building a presenter. The direct write needs mPresenter to be accessible
        // from this class.
        Preconditions.checkNotNull(fragment, "Cannot inject members into a null reference").mPresenter = mainManhuaPresenterProvider.get();
    }

    @Override
    public void inject(CategoryFragment fragment) {
        Preconditions.checkNotNull(fragment, "Cannot inject members into a null reference").mPresenter = categoryPresenterProvider.get();
    }

    @Override
    public void inject(SubscriptionFragment fragment) {
        Preconditions.checkNotNull(fragment, "Cannot inject members into a null reference").mPresenter = subscriptionPresenterProvider.get();
    }

    @Override
    public void inject(HistoryFragment fragment) {
        Preconditions.checkNotNull(fragment, "Cannot inject members into a null reference").mPresenter = historyPresenterProvider.get();
    }

    @Override
    public void inject(UserFragment fragment) {
        Preconditions.checkNotNull(fragment, "Cannot inject members into a null reference").mPresenter = userPresenterProvider.get();
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public FragmentComponent build() {
            // The AppComponent is the only dependency; leaving it unset makes build throw
            // IllegalStateException.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerFragmentComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Rejects null at once with NullPointerException.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Holds the AppComponent, not a RetrofitHelper, and calls getRetrofitHelper on each get.
     * Caching is therefore whatever that component does, which for DaggerAppComponent means one
     * shared instance.
     */
    private static class AppComponentGetRetrofitHelper implements Provider<RetrofitHelper> {
        private final AppComponent appComponent;

        AppComponentGetRetrofitHelper(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RetrofitHelper get() {
            // Turns a null from the component into an immediate NullPointerException.
            return Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
