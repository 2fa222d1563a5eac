/*
 * Instances are created only through the static inflate and bind methods. These go through
 * DataBindingUtil with R.layout.content_comic_view, so the mapper's tag check decides which
 * concrete class is built. The constructor stores each of the 30 view references once, and they
 * stay final and non-null. The comic and the hosting activity can stay null until setComic and
 * setContext, which are abstract here, are called on the concrete binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormeren.manhua.beans.comic.Comic;
import com.tormeren.manhua.modules.comic.ComicViewActivity;
import com.tormeren.manhua.widgets.ExpandTextView;
import com.tormeren.qinqinmh2.R;

/**
 * Holds the comic detail layout's views, the comic shown and the activity hosting it.
 */
public abstract class ContentComicViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCover;

  @NonNull
  public final ConstraintLayout clCoverH;

  @NonNull
  public final ConstraintLayout clDetail;

  @NonNull
  public final ConstraintLayout clSection1;

  @NonNull
  public final ConstraintLayout clSection2;

  @NonNull
  public final ConstraintLayout clSectionH1;

  @NonNull
  public final ExpandTextView etvDescription;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivBell;

  @NonNull
  public final ImageView ivBellH;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivCoverBg;

  @NonNull
  public final ImageView ivCoverH;

  @NonNull
  public final ImageView ivSubscription1;

  @NonNull
  public final LinearLayout llNotify;

  @NonNull
  public final LinearLayout llNotifyH;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvAuthorH;

  @NonNull
  public final TextView tvClick;

  @NonNull
  public final TextView tvClickH;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvNotify;

  @NonNull
  public final TextView tvNotifyH;

  @NonNull
  public final TextView tvReadNow;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvSubjectH;

  @NonNull
  public final TextView tvSubscription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleH;

  @Bindable
  protected Comic mComic;

  /**
   * Typed ComicViewActivity despite its name. Its BR name is context, id 1 in the mapper's table.
   */
  @Bindable
  protected ComicViewActivity mContext;

  /**
   * _localFieldCount is the number of observable fields the concrete binding watches. The 30 views
   * arrive in alphabetical order of their field names, from clCover to tvTitleH, and callers must
   * pass them in exactly that order.
   */
  protected ContentComicViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCover, ConstraintLayout clCoverH, ConstraintLayout clDetail,
      ConstraintLayout clSection1, ConstraintLayout clSection2, ConstraintLayout clSectionH1,
      ExpandTextView etvDescription, ImageView ivArrowDown, ImageView ivBell, ImageView ivBellH,
      ImageView ivComment, ImageView ivCover, ImageView ivCoverBg, ImageView ivCoverH,
      ImageView ivSubscription1, LinearLayout llNotify, LinearLayout llNotifyH, TextView tvAuthor,
      TextView tvAuthorH, TextView tvClick, TextView tvClickH, TextView tvComment,
      TextView tvNotify, TextView tvNotifyH, TextView tvReadNow, TextView tvSubject,
      TextView tvSubjectH, TextView tvSubscription, TextView tvTitle, TextView tvTitleH) {
    // The superclass is set up first, then each view is stored once.
    super(_bindingComponent, _root, _localFieldCount);
    this.clCover = clCover;
    this.clCoverH = clCoverH;
    this.clDetail = clDetail;
    this.clSection1 = clSection1;
    this.clSection2 = clSection2;
    this.clSectionH1 = clSectionH1;
    this.etvDescription = etvDescription;
    this.ivArrowDown = ivArrowDown;
    this.ivBell = ivBell;
    this.ivBellH = ivBellH;
    this.ivComment = ivComment;
    this.ivCover = ivCover;
    this.ivCoverBg = ivCoverBg;
    this.ivCoverH = ivCoverH;
    this.ivSubscription1 = ivSubscription1;
    this.llNotify = llNotify;
    this.llNotifyH = llNotifyH;
    this.tvAuthor = tvAuthor;
    this.tvAuthorH = tvAuthorH;
    this.tvClick = tvClick;
    this.tvClickH = tvClickH;
    this.tvComment = tvComment;
    this.tvNotify = tvNotify;
    this.tvNotifyH = tvNotifyH;
    this.tvReadNow = tvReadNow;
    this.tvSubject = tvSubject;
    this.tvSubjectH = tvSubjectH;
    this.tvSubscription = tvSubscription;
    this.tvTitle = tvTitle;
    this.tvTitleH = tvTitleH;
  }

  /**
   * Abstract because storing the value and marking it for rebind is left to the concrete binding.
   */
  public abstract void setComic(@Nullable Comic comic);

  @Nullable
  public Comic getComic() {
    return mComic;
  }

  public abstract void setContext(@Nullable ComicViewActivity context);

  @Nullable
  public ComicViewActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ContentComicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which stays null unless the app sets one through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContentComicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false and a non-null root, the root only supplies layout params for the
    // inflated views.
    return DataBindingUtil.<ContentComicViewBinding>inflate(inflater, R.layout.content_comic_view, root, attachToRoot, component);
  }

  @NonNull
  public static ContentComicViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContentComicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the views get no layout params from a container until they are
    // added to one.
    return DataBindingUtil.<ContentComicViewBinding>inflate(inflater, R.layout.content_comic_view, null, false, component);
  }

  public static ContentComicViewBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ContentComicViewBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Goes through the mapper, so the view must carry the tag "layout/content_comic_view_0". A
    // missing tag or a different one throws there.
    return (ContentComicViewBinding)bind(component, view, R.layout.content_comic_view);
  }
}
