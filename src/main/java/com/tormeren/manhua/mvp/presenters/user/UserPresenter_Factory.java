/*
 * Builds UserPresenter instances from a RetrofitHelper provider, running member injection on each
 * new presenter before returning it.
 */
package com.tormeren.manhua.mvp.presenters.user;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserPresenter_Factory implements Factory<UserPresenter> {
  /**
   * Sets UserPresenter's injected members on an instance that is already constructed.
   */
  private final MembersInjector<UserPresenter> userPresenterMembersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public UserPresenter_Factory(
      MembersInjector<UserPresenter> userPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.userPresenterMembersInjector = userPresenterMembersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  /**
   * Constructs a fresh UserPresenter for each request with one helper from the provider, then
   * returns the object that injectMembers hands back.
   */
  @Override
  public UserPresenter get() {
    return MembersInjectors.injectMembers(
        userPresenterMembersInjector, new UserPresenter(retrofitHelperProvider.get()));
  }

  /**
   * Static equivalent of the constructor, typed as Factory.
   */
  public static Factory<UserPresenter> create(
      MembersInjector<UserPresenter> userPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new UserPresenter_Factory(userPresenterMembersInjector, retrofitHelperProvider);
  }
}
