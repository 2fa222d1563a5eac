/*
 * Supplies DownloadIndexPresenter objects through Dagger's Factory contract. Each is constructed
 * with a RetrofitHelper and then handed to a member injector before it is returned.
 */
package com.tormeren.manhua.mvp.presenters.download;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DownloadIndexPresenter_Factory implements Factory<DownloadIndexPresenter> {
  private final MembersInjector<DownloadIndexPresenter> downloadIndexPresenterMembersInjector;

  /**
   * Asked once per get() call, so the scope of this provider decides whether presenters share a
   * helper.
   */
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public DownloadIndexPresenter_Factory(
      MembersInjector<DownloadIndexPresenter> downloadIndexPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.downloadIndexPresenterMembersInjector = downloadIndexPresenterMembersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  /**
   * Returns the object that injectMembers gives back, which is the new presenter once its
   * remaining dependencies are set. No instance is kept between calls.
   */
  @Override
  public DownloadIndexPresenter get() {
    return MembersInjectors.injectMembers(
        downloadIndexPresenterMembersInjector, new DownloadIndexPresenter(retrofitHelperProvider.get()));
  }

  public static Factory<DownloadIndexPresenter> create(
      MembersInjector<DownloadIndexPresenter> downloadIndexPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new DownloadIndexPresenter_Factory(downloadIndexPresenterMembersInjector, retrofitHelperProvider);
  }
}
