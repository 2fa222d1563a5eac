/*
 * Supplies MainManhuaPresenter objects to the injection graph. Construction takes a RetrofitHelper
 * from a provider, after which a member injector finishes wiring the object.
 */
package com.tormeren.manhua.mvp.presenters.main;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MainManhuaPresenter_Factory implements Factory<MainManhuaPresenter> {
  private final MembersInjector<MainManhuaPresenter> mainManhuaPresenterMembersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MainManhuaPresenter_Factory(
      MembersInjector<MainManhuaPresenter> mainManhuaPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.mainManhuaPresenterMembersInjector = mainManhuaPresenterMembersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  /**
   * Builds in two steps: the constructor receives the helper, then injectMembers sets the
   * remaining injected members and returns the same presenter. A new presenter is made on each
   * call.
   */
  @Override
  public MainManhuaPresenter get() {
    return MembersInjectors.injectMembers(
        mainManhuaPresenterMembersInjector, new MainManhuaPresenter(retrofitHelperProvider.get()));
  }

  /**
   * Static factory method equal to calling the constructor with the same two arguments.
   */
  public static Factory<MainManhuaPresenter> create(
      MembersInjector<MainManhuaPresenter> mainManhuaPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MainManhuaPresenter_Factory(mainManhuaPresenterMembersInjector, retrofitHelperProvider);
  }
}
