/*
 * Supplies SettingIndexPresenter instances through Dagger's Factory interface. A RetrofitHelper
 * from the provider goes into the constructor, then the member injector completes the object
 * before it is handed out.
 */
package com.tormeren.manhua.mvp.presenters.setting;

import com.tormeren.utils.http.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SettingIndexPresenter_Factory implements Factory<SettingIndexPresenter> {
  /**
   * Completes the injection of members that the constructor does not take.
   */
  private final MembersInjector<SettingIndexPresenter> settingIndexPresenterMembersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SettingIndexPresenter_Factory(
      MembersInjector<SettingIndexPresenter> settingIndexPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.settingIndexPresenterMembersInjector = settingIndexPresenterMembersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  /**
   * Creates a separate presenter per call, so callers that want one shared instance must keep the
   * returned reference themselves.
   */
  @Override
  public SettingIndexPresenter get() {
    return MembersInjectors.injectMembers(
        settingIndexPresenterMembersInjector, new SettingIndexPresenter(retrofitHelperProvider.get()));
  }

  public static Factory<SettingIndexPresenter> create(
      MembersInjector<SettingIndexPresenter> settingIndexPresenterMembersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SettingIndexPresenter_Factory(settingIndexPresenterMembersInjector, retrofitHelperProvider);
  }
}
