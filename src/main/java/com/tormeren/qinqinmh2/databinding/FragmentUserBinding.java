/*
 * Declares the view handles and the user variable for the user fragment layout, along with static
 * factories that inflate or bind it. The constructor only stores the views a subclass finds and
 * passes in, with the local field count forwarded to ViewDataBinding. Every inflate variant
 * resolves to DataBindingUtil with R.layout.fragment_user, and the default DataBindingComponent
 * fills in when none is given; bind wraps a view that is already inflated. setUser is abstract, so
 * how a new user reaches the views depends on the subclass.
 */
package com.tormeren.qinqinmh2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormeren.manhua.beans.user.User;
import com.tormeren.qinqinmh2.R;

/**
 * Abstract, so a concrete subclass must supply setUser and do the view lookup.
 */
public abstract class FragmentUserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ImageView ivCoupon;

  @NonNull
  public final ImageView ivCouponRight;

  @NonNull
  public final ImageView ivDiamond;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivDownloadRight;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ImageView ivMessageDot;

  @NonNull
  public final ImageView ivMessageRight;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivVipRight;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llScores;

  @NonNull
  public final LinearLayout llSection1;

  @NonNull
  public final LinearLayout llSection2;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvCouponInfo;

  @NonNull
  public final TextView tvCouponTile;

  @NonNull
  public final TextView tvDiamond;

  @NonNull
  public final TextView tvDownloadInfo;

  @NonNull
  public final TextView tvDownloadTile;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvMessageTile;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSignature;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVipInfo;

  @NonNull
  public final TextView tvVipTile;

  /**
   * Returned by getUser, and null until a value is stored.
   */
  @Bindable
  protected User mUser;

  /**
   * Parameters are grouped by view type (ImageView, LinearLayout, RecyclerView,
   * SwipeRefreshLayout, TextView) and sorted by name within each group. A subclass must pass views
   * in exactly this order, because two same-typed views given in the wrong order would compile and
   * silently swap.
   */
  protected FragmentUserBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAvatar, ImageView ivCoin, ImageView ivCoupon, ImageView ivCouponRight,
      ImageView ivDiamond, ImageView ivDownload, ImageView ivDownloadRight, ImageView ivGender,
      ImageView ivMessage, ImageView ivMessageDot, ImageView ivMessageRight, ImageView ivVip,
      ImageView ivVipRight, LinearLayout llLogin, LinearLayout llScores, LinearLayout llSection1,
      LinearLayout llSection2, LinearLayout llUser, RecyclerView recycler,
      SwipeRefreshLayout refresh, TextView tvCoin, TextView tvCouponInfo, TextView tvCouponTile,
      TextView tvDiamond, TextView tvDownloadInfo, TextView tvDownloadTile, TextView tvLogin,
      TextView tvMessageTile, TextView tvRegister, TextView tvSignature, TextView tvUsername,
      TextView tvVipInfo, TextView tvVipTile) {
    // Forwards the local field count unchanged; this class registers no observables of its own.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivCoin = ivCoin;
    this.ivCoupon = ivCoupon;
    this.ivCouponRight = ivCouponRight;
    this.ivDiamond = ivDiamond;
    this.ivDownload = ivDownload;
    this.ivDownloadRight = ivDownloadRight;
    this.ivGender = ivGender;
    this.ivMessage = ivMessage;
    this.ivMessageDot = ivMessageDot;
    this.ivMessageRight = ivMessageRight;
    this.ivVip = ivVip;
    this.ivVipRight = ivVipRight;
    this.llLogin = llLogin;
    this.llScores = llScores;
    this.llSection1 = llSection1;
    this.llSection2 = llSection2;
    this.llUser = llUser;
    this.recycler = recycler;
    this.refresh = refresh;
    this.tvCoin = tvCoin;
    this.tvCouponInfo = tvCouponInfo;
    this.tvCouponTile = tvCouponTile;
    this.tvDiamond = tvDiamond;
    this.tvDownloadInfo = tvDownloadInfo;
    this.tvDownloadTile = tvDownloadTile;
    this.tvLogin = tvLogin;
    this.tvMessageTile = tvMessageTile;
    this.tvRegister = tvRegister;
    this.tvSignature = tvSignature;
    this.tvUsername = tvUsername;
    this.tvVipInfo = tvVipInfo;
    this.tvVipTile = tvVipTile;
  }

  /**
   * Left to the subclass, which decides whether storing a user triggers a rebind.
   */
  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent when the caller has none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The layout id lets DataBindingUtil choose the binding class. root and attachToRoot decide
    // whether the new view joins that parent.
    return DataBindingUtil.<FragmentUserBinding>inflate(inflater, R.layout.fragment_user, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates without any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attach, so the root comes back detached from any container.
    return DataBindingUtil.<FragmentUserBinding>inflate(inflater, R.layout.fragment_user, null, false, component);
  }

  public static FragmentUserBinding bind(@NonNull View view) {
    // Wraps an existing view and uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentUserBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The layout id passed here says the view must come from fragment_user; the result is cast to
    // this type.
    return (FragmentUserBinding)bind(component, view, R.layout.fragment_user);
  }
}
