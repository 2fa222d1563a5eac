/*
 * Declares the view handles and the user variable for the bookshelf fragment layout, along with
 * static factories that build the binding. The inflate variants pass R.layout.fragment_bookshelf
 * to DataBindingUtil, with or without a parent and attach flag, and use the default
 * DataBindingComponent when none is given. bind wraps a view that is already inflated. The class
 * is abstract, so callers receive the concrete subclass, which also supplies setUser.
 */
package com.tormeren.qinqinmh2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.flyco.tablayout.SlidingTabLayout;
import com.tormeren.manhua.beans.user.User;
import com.tormeren.manhua.widgets.NoScrollViewPager;
import com.tormeren.qinqinmh2.R;

public abstract class FragmentBookshelfBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivActionEdit;

  @NonNull
  public final ImageView ivActionPush;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final SlidingTabLayout sldTabs;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Returned by getUser, and null until a value is stored.
   */
  @Bindable
  protected User mUser;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The views arrive already found and cast by
   * the subclass, in the order of the parameters.
   */
  protected FragmentBookshelfBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivActionEdit, ImageView ivActionPush, ImageView ivAvatar,
      SlidingTabLayout sldTabs, NoScrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivActionEdit = ivActionEdit;
    this.ivActionPush = ivActionPush;
    this.ivAvatar = ivAvatar;
    this.sldTabs = sldTabs;
    this.viewPager = viewPager;
  }

  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The layout id lets DataBindingUtil choose the binding class for this layout. root and
    // attachToRoot decide whether the new view is added to that parent.
    return DataBindingUtil.<FragmentBookshelfBinding>inflate(inflater, R.layout.fragment_bookshelf, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attach, so the root comes back detached from any container.
    return DataBindingUtil.<FragmentBookshelfBinding>inflate(inflater, R.layout.fragment_bookshelf, null, false, component);
  }

  public static FragmentBookshelfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBookshelfBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The layout id passed here says the view must come from fragment_bookshelf; the result is
    // cast to this type.
    return (FragmentBookshelfBinding)bind(component, view, R.layout.fragment_bookshelf);
  }
}
