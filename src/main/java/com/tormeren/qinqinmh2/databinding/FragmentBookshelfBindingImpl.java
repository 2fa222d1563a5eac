/*
 * The concrete bookshelf binding. It finds the root and the five id-bearing views through
 * mapBindings but binds no expressions, so executeBindings only takes and clears the pending bits.
 * setUser stores the user without setting a dirty bit, and the pass never reads that user.
 */
package com.tormeren.qinqinmh2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentBookshelfBindingImpl extends FragmentBookshelfBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry maps a view id to a slot from 1 to 5. Slot 0 is the root, so the slot count
        // of 6 in the constructor must stay one past the last slot.
        sViewsWithIds.put(2131362546, 1); // viewPager
        sViewsWithIds.put(2131362375, 2); // sldTabs
        sViewsWithIds.put(2131362096, 3); // ivAvatar
        sViewsWithIds.put(2131362092, 4); // ivActionPush
        sViewsWithIds.put(2131362091, 5); // ivActionEdit
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentBookshelfBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses 6 slots: the root plus the five views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentBookshelfBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the id table, so ivActionEdit comes from slot 5, ivActionPush from 4,
        // ivAvatar from 3, sldTabs from 2 and viewPager from 1, in the parameter order of the
        // superclass.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.flyco.tablayout.SlidingTabLayout) bindings[2]
            , (com.tormeren.manhua.widgets.NoScrollViewPager) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the marker tag that was used to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. Since executeBindings tests no bit, setting it only
                // makes hasPendingBindings true until the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is accepted and routed to setUser; any other id returns false.
        if (3 == variableId) {
            setUser((com.tormeren.manhua.beans.user.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable com.tormeren.manhua.beans.user.User User) {
        // Only stored: no dirty bit and no rebind, so the views do not change when the user
        // changes.
        this.mUser = User;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags is all the pass does, since no view here depends on a variable.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
