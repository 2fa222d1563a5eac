/*
 * The public constructor collects 24 views from the layout's tree with mapBindings. The private
 * one passes 23 of them to the superclass fields and keeps the root FrameLayout itself.
 * setVariable refuses every id, and executeBindings only clears the dirty flags. invalidateAll and
 * hasPendingBindings still follow the usual dirty-flag cycle with requestRebind.
 */
package com.tormeren.qinqinmh2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormeren.qinqinmh2.R;

/**
 * The settings index layout has no binding expressions, so only the view references are filled
 * in.
 */
public class ActivitySettingIndexBindingImpl extends ActivitySettingIndexBinding {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id is given its slot in the bindings array. Slot 0 is kept for the root view, which
        // is why numbering starts at 1 and ends at 23.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.page_title, 2);
        sViewsWithIds.put(R.id.nav_back, 3);
        sViewsWithIds.put(R.id.action_bar, 4);
        sViewsWithIds.put(R.id.ll_section_1, 5);
        sViewsWithIds.put(R.id.iv_setting_general, 6);
        sViewsWithIds.put(R.id.tv_setting_common, 7);
        sViewsWithIds.put(R.id.ll_section_2, 8);
        sViewsWithIds.put(R.id.iv_upgrade, 9);
        sViewsWithIds.put(R.id.tv_upgrade_tile, 10);
        sViewsWithIds.put(R.id.tv_upgrade_info, 11);
        sViewsWithIds.put(R.id.iv_upgrade_dot, 12);
        sViewsWithIds.put(R.id.iv_upgrade_right, 13);
        sViewsWithIds.put(R.id.iv_feedback, 14);
        sViewsWithIds.put(R.id.tv_feedback_tile, 15);
        sViewsWithIds.put(R.id.tv_feedback_info, 16);
        sViewsWithIds.put(R.id.iv_feedback_right, 17);
        sViewsWithIds.put(R.id.iv_about, 18);
        sViewsWithIds.put(R.id.tv_about_tile, 19);
        sViewsWithIds.put(R.id.tv_about_info, 20);
        sViewsWithIds.put(R.id.iv_about_right, 21);
        sViewsWithIds.put(R.id.btn_login, 22);
        sViewsWithIds.put(R.id.btn_logout, 23);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivitySettingIndexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots hold the 23 views with ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivitySettingIndexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which fits onFieldChange always returning
        // false. The casts follow the superclass constructor's parameter order, not the slot
        // numbers: action_bar from slot 4 comes first, and tv_upgrade_tile from slot 10 comes
        // last.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[23]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the "layout/activity_setting_index_0" tag that the mapper has already matched.
        // setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, since there are no variables with bits of their own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true before the first executeBindings, because the field starts with every bit
            // set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Every variable id is refused. For example, id 3 (user in the mapper's table) returns
            // false and changes nothing.
            variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed under the lock, so hasPendingBindings reports false
            // after a pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
