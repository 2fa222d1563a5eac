/*
 * Produces CategoryPresenter instances for dependency injection by passing a provided
 * RetrofitHelper to the constructor and finishing with member injection.
 */
package com.tormeren.manhua.mvp.presenters.main;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CategoryPresenter_Factory implements Factory<CategoryPresenter> {
  /**
   * Sets CategoryPresenter's injected members; it runs on the finished object, not during
   * construction.
   */
  private final MembersInjector<CategoryPresenter> categoryPresenterMembersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public CategoryPresenter_Factory(
      MembersInjector<CategoryPresenter> categoryPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.categoryPresenterMembersInjector = categoryPresenterMembersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  /**
   * Every call yields a distinct presenter because nothing is cached. Constructor injection
   * happens first because members cannot be set before the object exists.
   */
  @Override
  public CategoryPresenter get() {
    return MembersInjectors.injectMembers(
        categoryPresenterMembersInjector, new CategoryPresenter(retrofitHelperProvider.get()));
  }

  public static Factory<CategoryPresenter> create(
      MembersInjector<CategoryPresenter> categoryPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new CategoryPresenter_Factory(categoryPresenterMembersInjector, retrofitHelperProvider);
  }
}
