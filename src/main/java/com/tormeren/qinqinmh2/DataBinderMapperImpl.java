/*
 * getDataBinder turns a layout id into an internal number through INTERNAL_LAYOUT_ID_LOOKUP. It
 * builds the matching binding only after the root view's tag checks out. getLayoutId runs the
 * other way, from tag to layout id, and convertBrIdToString names the bindable variables by id.
 * Lookups that miss return null or 0 rather than throwing. collectDependencies adds the library's
 * base mapper next to this one.
 */
package com.tormeren.qinqinmh2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tormeren.qinqinmh2.databinding.ActivitySettingGeneralBindingImpl;
import com.tormeren.qinqinmh2.databinding.ActivitySettingIndexBindingImpl;
import com.tormeren.qinqinmh2.databinding.ContentComicViewBindingImpl;
import com.tormeren.qinqinmh2.databinding.FragmentBookshelfBindingImpl;
import com.tormeren.qinqinmh2.databinding.FragmentUserBindingImpl;

import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's data-binding layouts to their binding classes. A layout's root view carries the
 * tag "layout/<name>_0"; a view of another layout under the same id is refused.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for a key it does not hold.
   * The > 0 test below reads 0 as a layout not handled here.
   */
  private static final int LAYOUT_ACTIVITYSETTINGGENERAL = 1;

  private static final int LAYOUT_ACTIVITYSETTINGINDEX = 2;

  private static final int LAYOUT_CONTENTCOMICVIEW = 3;

  private static final int LAYOUT_FRAGMENTBOOKSHELF = 4;

  private static final int LAYOUT_FRAGMENTUSER = 5;

  /**
   * Sized for the five layouts put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tormeren.qinqinmh2.R.layout.activity_setting_general, LAYOUT_ACTIVITYSETTINGGENERAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tormeren.qinqinmh2.R.layout.activity_setting_index, LAYOUT_ACTIVITYSETTINGINDEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tormeren.qinqinmh2.R.layout.content_comic_view, LAYOUT_CONTENTCOMICVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tormeren.qinqinmh2.R.layout.fragment_bookshelf, LAYOUT_FRAGMENTBOOKSHELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tormeren.qinqinmh2.R.layout.fragment_user, LAYOUT_FRAGMENTUSER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_user maps to 5 and reaches the fragment_user case. A layout
    // id not in the table gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Without a tag the root cannot be matched to its layout, so this throws rather than
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSETTINGGENERAL: {
          // Only the tag ending in _0 is accepted for each layout. Any other tag on a listed
          // layout throws instead of falling back to null.
          if ("layout/activity_setting_general_0".equals(tag)) {
            return new ActivitySettingGeneralBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_general is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGINDEX: {
          if ("layout/activity_setting_index_0".equals(tag)) {
            return new ActivitySettingIndexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_index is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTCOMICVIEW: {
          if ("layout/content_comic_view_0".equals(tag)) {
            return new ContentComicViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_comic_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKSHELF: {
          if ("layout/fragment_bookshelf_0".equals(tag)) {
            return new FragmentBookshelfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bookshelf is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSER: {
          if ("layout/fragment_user_0".equals(tag)) {
            return new FragmentUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts not in the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // No layout here is mapped to a multi-root binding, so the switch below is empty. A listed
    // layout still returns null, after throwing only when views[0] has no tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check, so an unknown tag returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id outside 0 to 4 is not in the table and returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The library's base adapters mapper is listed so its bindings can be found alongside these.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 is "_all", the id data binding uses for a change to every variable at once.
      sKeys.put(0, "_all");
      sKeys.put(1, "context");
      sKeys.put(2, "comic");
      sKeys.put(3, "user");
      sKeys.put(4, "setting");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings getDataBinder checks, so the two tables must list the same
     * layouts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_setting_general_0", com.tormeren.qinqinmh2.R.layout.activity_setting_general);
      sKeys.put("layout/activity_setting_index_0", com.tormeren.qinqinmh2.R.layout.activity_setting_index);
      sKeys.put("layout/content_comic_view_0", com.tormeren.qinqinmh2.R.layout.content_comic_view);
      sKeys.put("layout/fragment_bookshelf_0", com.tormeren.qinqinmh2.R.layout.fragment_bookshelf);
      sKeys.put("layout/fragment_user_0", com.tormeren.qinqinmh2.R.layout.fragment_user);
    }
  }
}
