/*
 * Declares the typed view holder for the activity_setting_general layout. It has one final field
 * per view with an id, plus a bindable Setting variable that a generated subclass applies to the
 * views. Every static inflate and bind factory goes through DataBindingUtil with this layout's
 * resource id, and uses the default DataBindingComponent when none is given. DataBindingUtil
 * builds the concrete subclass, which fills each field through the protected constructor. Callers
 * hand the Setting over with setSetting and read it back with getSetting.
 */
package com.tormeren.qinqinmh2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormeren.manhua.beans.basic.Setting;
import com.tormeren.qinqinmh2.R;

public abstract class ActivitySettingGeneralBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivAboutRight;

  @NonNull
  public final ImageView ivHomePage;

  @NonNull
  public final ImageView ivHomePageRight;

  @NonNull
  public final ImageView ivLteDownload;

  @NonNull
  public final ImageView ivLteRead;

  @NonNull
  public final ImageView ivNotify;

  @NonNull
  public final ImageView ivUpgrade;

  @NonNull
  public final ImageView ivUpgradeDot;

  @NonNull
  public final ImageView ivUpgradeRight;

  @NonNull
  public final LinearLayout llSection1;

  @NonNull
  public final LinearLayout llSection2;

  @NonNull
  public final ImageView navBack;

  @NonNull
  public final TextView pageTitle;

  /**
   * ActivitySettingGeneralBindingImpl binds this switch both ways to the Setting's
   * cellular-download flag: it pushes getCellularDownload into it and writes toggles back through
   * setCellularDownload.
   */
  @NonNull
  public final Switch switchLteDownload;

  /**
   * Two-way bound in the subclass to getCellularRead and setCellularRead.
   */
  @NonNull
  public final Switch switchLteRead;

  /**
   * Two-way bound in the subclass to getComicUpdateNotify and setComicUpdateNotify.
   */
  @NonNull
  public final Switch switchNotify;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final TextView tvAboutInfo;

  @NonNull
  public final TextView tvAboutTile;

  @NonNull
  public final TextView tvHomePageTitle;

  /**
   * The only text view with a binding: the subclass sets its text from Setting.getHomePageText on
   * each value refresh.
   */
  @NonNull
  public final TextView tvHomePageValue;

  @NonNull
  public final TextView tvLteDownloadDescription;

  @NonNull
  public final TextView tvLteDownloadTitle;

  @NonNull
  public final TextView tvLteReadDescription;

  @NonNull
  public final TextView tvLteReadTitle;

  @NonNull
  public final TextView tvNotify;

  @NonNull
  public final TextView tvNotifyDescription;

  @NonNull
  public final TextView tvUpgradeInfo;

  @NonNull
  public final TextView tvUpgradeTile;

  /**
   * Null until setSetting is called. While it is null the subclass shows all three switches
   * unchecked and passes null text to the home-page value.
   */
  @Bindable
  protected Setting mSetting;

  /**
   * The subclass passes 0 for _localFieldCount, so no observable fields are tracked. Changes made
   * inside a Setting object reach the views only after setSetting or invalidateAll marks the
   * binding dirty.
   */
  protected ActivitySettingGeneralBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout actionBar, ImageView ivAbout, ImageView ivAboutRight,
      ImageView ivHomePage, ImageView ivHomePageRight, ImageView ivLteDownload, ImageView ivLteRead,
      ImageView ivNotify, ImageView ivUpgrade, ImageView ivUpgradeDot, ImageView ivUpgradeRight,
      LinearLayout llSection1, LinearLayout llSection2, ImageView navBack, TextView pageTitle,
      Switch switchLteDownload, Switch switchLteRead, Switch switchNotify, FrameLayout toolbar,
      TextView tvAboutInfo, TextView tvAboutTile, TextView tvHomePageTitle,
      TextView tvHomePageValue, TextView tvLteDownloadDescription, TextView tvLteDownloadTitle,
      TextView tvLteReadDescription, TextView tvLteReadTitle, TextView tvNotify,
      TextView tvNotifyDescription, TextView tvUpgradeInfo, TextView tvUpgradeTile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.ivAbout = ivAbout;
    this.ivAboutRight = ivAboutRight;
    this.ivHomePage = ivHomePage;
    this.ivHomePageRight = ivHomePageRight;
    this.ivLteDownload = ivLteDownload;
    this.ivLteRead = ivLteRead;
    this.ivNotify = ivNotify;
    this.ivUpgrade = ivUpgrade;
    this.ivUpgradeDot = ivUpgradeDot;
    this.ivUpgradeRight = ivUpgradeRight;
    this.llSection1 = llSection1;
    this.llSection2 = llSection2;
    this.navBack = navBack;
    this.pageTitle = pageTitle;
    this.switchLteDownload = switchLteDownload;
    this.switchLteRead = switchLteRead;
    this.switchNotify = switchNotify;
    this.toolbar = toolbar;
    this.tvAboutInfo = tvAboutInfo;
    this.tvAboutTile = tvAboutTile;
    this.tvHomePageTitle = tvHomePageTitle;
    this.tvHomePageValue = tvHomePageValue;
    this.tvLteDownloadDescription = tvLteDownloadDescription;
    this.tvLteDownloadTitle = tvLteDownloadTitle;
    this.tvLteReadDescription = tvLteReadDescription;
    this.tvLteReadTitle = tvLteReadTitle;
    this.tvNotify = tvNotify;
    this.tvNotifyDescription = tvNotifyDescription;
    this.tvUpgradeInfo = tvUpgradeInfo;
    this.tvUpgradeTile = tvUpgradeTile;
  }

  /**
   * The subclass stores the value, sets a dirty bit and schedules a rebind. The views change on
   * the next scheduled pass or on executePendingBindings, not inside this call.
   */
  public abstract void setSetting(@Nullable Setting Setting);

  @Nullable
  public Setting getSetting() {
    return mSetting;
  }

  @NonNull
  public static ActivitySettingGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which stays null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // DataBindingUtil inflates the layout and looks up the generated binding registered for this
    // layout id. Whether the view is added to root follows LayoutInflater rules for attachToRoot.
    return DataBindingUtil.<ActivitySettingGeneralBinding>inflate(inflater, R.layout.activity_setting_general, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the returned root view is detached until the caller adds it
    // somewhere, for example with setContentView.
    return DataBindingUtil.<ActivitySettingGeneralBinding>inflate(inflater, R.layout.activity_setting_general, null, false, component);
  }

  public static ActivitySettingGeneralBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySettingGeneralBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds a view that was already inflated from this layout. The cast holds because the
    // inherited lookup is keyed by this layout's resource id.
    return (ActivitySettingGeneralBinding)bind(component, view, R.layout.activity_setting_general);
  }
}
