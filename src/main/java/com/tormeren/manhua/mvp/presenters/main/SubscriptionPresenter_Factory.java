/*
 * Turns a RetrofitHelper provider and a member injector into SubscriptionPresenter instances, one
 * new presenter per get() call, with member injection applied after construction.
 */
package com.tormeren.manhua.mvp.presenters.main;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SubscriptionPresenter_Factory implements Factory<SubscriptionPresenter> {
  /**
   * Applied to each presenter only after its constructor returns.
   */
  private final MembersInjector<SubscriptionPresenter> subscriptionPresenterMembersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SubscriptionPresenter_Factory(
      MembersInjector<SubscriptionPresenter> subscriptionPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.subscriptionPresenterMembersInjector = subscriptionPresenterMembersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  /**
   * No instance is reused. Each call constructs a presenter from one freshly requested
   * RetrofitHelper and returns the object once its injected members are filled.
   */
  @Override
  public SubscriptionPresenter get() {
    return MembersInjectors.injectMembers(
        subscriptionPresenterMembersInjector, new SubscriptionPresenter(retrofitHelperProvider.get()));
  }

  /**
   * Static way to obtain this factory typed as its Factory interface.
   */
  public static Factory<SubscriptionPresenter> create(
      MembersInjector<SubscriptionPresenter> subscriptionPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SubscriptionPresenter_Factory(subscriptionPresenterMembersInjector, retrofitHelperProvider);
  }
}
