/*
 * Creates HistoryPresenter objects on demand, feeding each a RetrofitHelper from its provider and
 * then completing the injection of its members.
 */
package com.tormeren.manhua.mvp.presenters.main;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HistoryPresenter_Factory implements Factory<HistoryPresenter> {
  private final MembersInjector<HistoryPresenter> historyPresenterMembersInjector;

  /**
   * Read inside get() rather than at construction, so the helper is resolved only when a presenter
   * is requested.
   */
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public HistoryPresenter_Factory(
      MembersInjector<HistoryPresenter> historyPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.historyPresenterMembersInjector = historyPresenterMembersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  /**
   * Builds, injects and returns a new HistoryPresenter per call. The caller owns the result, and
   * repeat calls do not share it.
   */
  @Override
  public HistoryPresenter get() {
    return MembersInjectors.injectMembers(
        historyPresenterMembersInjector, new HistoryPresenter(retrofitHelperProvider.get()));
  }

  public static Factory<HistoryPresenter> create(
      MembersInjector<HistoryPresenter> historyPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new HistoryPresenter_Factory(historyPresenterMembersInjector, retrofitHelperProvider);
  }
}
