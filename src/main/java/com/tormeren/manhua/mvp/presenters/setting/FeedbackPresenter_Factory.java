/*
 * Makes FeedbackPresenter objects for the injection graph by constructing each with a provided
 * RetrofitHelper and then running member injection on it.
 */
package com.tormeren.manhua.mvp.presenters.setting;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {
  private final MembersInjector<FeedbackPresenter> feedbackPresenterMembersInjector;

  /**
   * Source of the constructor argument; it is queried again on every get().
   */
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public FeedbackPresenter_Factory(
      MembersInjector<FeedbackPresenter> feedbackPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.feedbackPresenterMembersInjector = feedbackPresenterMembersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  /**
   * Returns a newly built presenter each time, not a shared one. The constructor runs first and
   * member injection second, because injection needs an instance to work on.
   */
  @Override
  public FeedbackPresenter get() {
    return MembersInjectors.injectMembers(
        feedbackPresenterMembersInjector, new FeedbackPresenter(retrofitHelperProvider.get()));
  }

  public static Factory<FeedbackPresenter> create(
      MembersInjector<FeedbackPresenter> feedbackPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new FeedbackPresenter_Factory(feedbackPresenterMembersInjector, retrofitHelperProvider);
  }
}
