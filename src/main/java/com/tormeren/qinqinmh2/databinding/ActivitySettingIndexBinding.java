/*
 * Declares the typed view holder for the activity_setting_index layout, with one final field per
 * view with an id, filled by a generated subclass through the protected constructor. It declares
 * no bindable variable and no setter, so it only gives direct access to views; any text or click
 * handling is left to the calling code. Every static inflate and bind factory goes through
 * DataBindingUtil with this layout's resource id, using the default DataBindingComponent when none
 * is passed.
 */
package com.tormeren.qinqinmh2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormeren.qinqinmh2.R;

public abstract class ActivitySettingIndexBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivAboutRight;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final ImageView ivFeedbackRight;

  @NonNull
  public final ImageView ivSettingGeneral;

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

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final TextView tvAboutInfo;

  @NonNull
  public final TextView tvAboutTile;

  @NonNull
  public final TextView tvFeedbackInfo;

  @NonNull
  public final TextView tvFeedbackTile;

  @NonNull
  public final TextView tvSettingCommon;

  @NonNull
  public final TextView tvUpgradeInfo;

  @NonNull
  public final TextView tvUpgradeTile;

  /**
   * Receives views in the order the generated subclass takes them from its bindings array.
   * Reordering these parameters would put views into the wrong fields without a compile error
   * wherever the types match, for example among the many ImageView and TextView parameters.
   * _localFieldCount sets how many observable fields the base class tracks.
   */
  protected ActivitySettingIndexBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout actionBar, Button btnLogin, Button btnLogout,
      ImageView ivAbout, ImageView ivAboutRight, ImageView ivFeedback, ImageView ivFeedbackRight,
      ImageView ivSettingGeneral, ImageView ivUpgrade, ImageView ivUpgradeDot,
      ImageView ivUpgradeRight, LinearLayout llSection1, LinearLayout llSection2,
      ImageView navBack, TextView pageTitle, FrameLayout toolbar, TextView tvAboutInfo,
      TextView tvAboutTile, TextView tvFeedbackInfo, TextView tvFeedbackTile,
      TextView tvSettingCommon, TextView tvUpgradeInfo, TextView tvUpgradeTile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.btnLogin = btnLogin;
    this.btnLogout = btnLogout;
    this.ivAbout = ivAbout;
    this.ivAboutRight = ivAboutRight;
    this.ivFeedback = ivFeedback;
    this.ivFeedbackRight = ivFeedbackRight;
    this.ivSettingGeneral = ivSettingGeneral;
    this.ivUpgrade = ivUpgrade;
    this.ivUpgradeDot = ivUpgradeDot;
    this.ivUpgradeRight = ivUpgradeRight;
    this.llSection1 = llSection1;
    this.llSection2 = llSection2;
    this.navBack = navBack;
    this.pageTitle = pageTitle;
    this.toolbar = toolbar;
    this.tvAboutInfo = tvAboutInfo;
    this.tvAboutTile = tvAboutTile;
    this.tvFeedbackInfo = tvFeedbackInfo;
    this.tvFeedbackTile = tvFeedbackTile;
    this.tvSettingCommon = tvSettingCommon;
    this.tvUpgradeInfo = tvUpgradeInfo;
    this.tvUpgradeTile = tvUpgradeTile;
  }

  @NonNull
  public static ActivitySettingIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default component, which stays null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // DataBindingUtil inflates activity_setting_index and returns the binding registered for that
    // layout. attachToRoot follows LayoutInflater rules.
    return DataBindingUtil.<ActivitySettingIndexBinding>inflate(inflater, R.layout.activity_setting_index, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Same fallback to the default component as the three-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the root view comes back detached and the caller must add it to
    // a window or container.
    return DataBindingUtil.<ActivitySettingIndexBinding>inflate(inflater, R.layout.activity_setting_index, null, false, component);
  }

  public static ActivitySettingIndexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySettingIndexBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds a view already inflated from activity_setting_index. The cast holds because the
    // inherited lookup is keyed by this layout's resource id.
    return (ActivitySettingIndexBinding)bind(component, view, R.layout.activity_setting_index);
  }
}
