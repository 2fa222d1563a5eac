/*
 * Builds DownloadComicPresenter instances for Dagger. Each request constructs a presenter around a
 * RetrofitHelper taken from a provider, then applies the member injector to it.
 */
package com.tormeren.manhua.mvp.presenters.download;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DownloadComicPresenter_Factory implements Factory<DownloadComicPresenter> {
  /**
   * Fills the presenter's injected fields and methods after the constructor has run.
   */
  private final MembersInjector<DownloadComicPresenter> downloadComicPresenterMembersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public DownloadComicPresenter_Factory(
      MembersInjector<DownloadComicPresenter> downloadComicPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.downloadComicPresenterMembersInjector = downloadComicPresenterMembersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  /**
   * Makes a fresh presenter on every call and caches nothing, pulling one RetrofitHelper per call.
   * Member injection runs second because it needs the constructed object.
   */
  @Override
  public DownloadComicPresenter get() {
    return MembersInjectors.injectMembers(
        downloadComicPresenterMembersInjector, new DownloadComicPresenter(retrofitHelperProvider.get()));
  }

  public static Factory<DownloadComicPresenter> create(
      MembersInjector<DownloadComicPresenter> downloadComicPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new DownloadComicPresenter_Factory(downloadComicPresenterMembersInjector, retrofitHelperProvider);
  }
}
