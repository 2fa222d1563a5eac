/*
 * Concrete binding for the general settings screen: it maps the inflated view tree into the
 * parent's fields and keeps three switches and one text view in step with a Setting. The
 * constructor resolves views into a 32-slot array, passes them up, then calls invalidateAll, so
 * the first executeBindings both pushes values and installs listeners. setSetting sets dirty bit 0
 * and schedules a rebind. executeBindings snapshots and clears mDirtyFlags under the lock, reads
 * the Setting's four values once, and applies them. Toggling a switch runs an inverse listener
 * that writes the new state straight into the current Setting without marking anything dirty.
 */
package com.tormeren.qinqinmh2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tormeren.manhua.beans.basic.Setting;
import com.yumi.android.sdk.ads.R;

public class ActivitySettingGeneralBindingImpl extends ActivitySettingGeneralBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 to 4 are absent because those
        // views (the root, the three switches and the home-page value) carry binding expressions
        // and are found through their layout tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.page_title, 6);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.nav_back, 7);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.action_bar, 8);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.ll_section_1, 9);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.iv_notify, 10);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.tv_notify, 11);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.tv_notify_description, 12);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.iv_home_page, 13);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.tv_home_page_title, 14);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.iv_home_page_right, 15);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.iv_lte_read, 16);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.tv_lte_read_title, 17);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.tv_lte_read_description, 18);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.iv_lte_download, 19);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.tv_lte_download_title, 20);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.tv_lte_download_description, 21);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.ll_section_2, 22);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.iv_upgrade, 23);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.tv_upgrade_tile, 24);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.tv_upgrade_info, 25);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.iv_upgrade_dot, 26);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.iv_upgrade_right, 27);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.iv_about, 28);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.tv_about_tile, 29);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.tv_about_info, 30);
        sViewsWithIds.put(com.tormeren.qinqinmh2.R.id.iv_about_right, 31);
    }
    /**
     * Slot 0 of the bindings array: the layout's root FrameLayout.
     */
    @NonNull
    private final FrameLayout boundRoot;
    // Inverse binding: copy the switch state back into the bound Setting
    private InverseBindingListener switchLteDownloadandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the switch after the change has taken effect. If no Setting is bound, the new
            // state lives only in the view and is overwritten when a later setSetting rebinds.
            boolean callbackArg_0 = switchLteDownload.isChecked();
            Setting setting = mSetting;
            if (setting != null) {
                setting.setCellularDownload(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern as the download switch, writing to setCellularRead.
     */
    private InverseBindingListener switchLteReadandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = switchLteRead.isChecked();
            Setting setting = mSetting;
            if (setting != null) {
                setting.setCellularRead(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern, writing to setComicUpdateNotify.
     */
    private InverseBindingListener switchNotifyandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = switchNotify.isChecked();
            Setting setting = mSetting;
            if (setting != null) {
                setting.setComicUpdateNotify(callbackArg_0);
            }
        }
    };

    public ActivitySettingGeneralBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the slot count, indices 0 to 31: the root, the tagged views 1 to 4, and ids 5 to
        // 31 from the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivitySettingGeneralBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the parent constructor's parameter order. For example, slot 4
        // becomes switchLteDownload, slot 3 switchLteRead, slot 1 switchNotify and slot 2
        // tvHomePageValue.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[8]
            , (ImageView) bindings[28]
            , (ImageView) bindings[31]
            , (ImageView) bindings[13]
            , (ImageView) bindings[15]
            , (ImageView) bindings[19]
            , (ImageView) bindings[16]
            , (ImageView) bindings[10]
            , (ImageView) bindings[23]
            , (ImageView) bindings[26]
            , (ImageView) bindings[27]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[22]
            , (ImageView) bindings[7]
            , (TextView) bindings[6]
            , (Switch) bindings[4]
            , (Switch) bindings[3]
            , (Switch) bindings[1]
            , (FrameLayout) bindings[5]
            , (TextView) bindings[30]
            , (TextView) bindings[29]
            , (TextView) bindings[14]
            , (TextView) bindings[2]
            , (TextView) bindings[21]
            , (TextView) bindings[20]
            , (TextView) bindings[18]
            , (TextView) bindings[17]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[25]
            , (TextView) bindings[24]
            );
        this.boundRoot = (FrameLayout) bindings[0];
        // Clears the tags that were used to find these views during mapping. setRootTag then
        // stores this binding on the root so that a later lookup of the root view returns it.
        this.boundRoot.setTag(null);
        this.switchLteDownload.setTag(null);
        this.switchLteRead.setTag(null);
        this.switchNotify.setTag(null);
        this.tvHomePageValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the initial all-ones value. Since 0x2 & 0x3
                // is nonzero, the next executeBindings refreshes values as well as installing
                // listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setSetting or invalidateAll until the next executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the variable id this layout uses for its Setting. Any other id returns false, which
        // tells the caller the variable is not part of this layout.
        if (4 == variableId) {
            setSetting((Setting) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSetting(@Nullable Setting Setting) {
        // Stored before the dirty bit is set, so the scheduled rebind reads the new value.
        this.mSetting = Setting;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks registered on this binding for id 4 before the views
        // are updated.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field. With zero local fields nothing inside Setting is
        // observed, so Setting's own setters never refresh the views.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock, so a setSetting that arrives mid-bind sets a fresh
            // bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String settingHomePageText = null;
        boolean settingCellularDownload = false;
        boolean settingComicUpdateNotify = false;
        // Read once into a local. With a null Setting the defaults below (false and null) are
        // applied.
        Setting setting = mSetting;
        boolean settingCellularRead = false;

        if ((dirtyFlags & 0x3L) != 0) {



                if (setting != null) {
                    settingHomePageText = setting.getHomePageText();
                    settingCellularDownload = setting.getCellularDownload();
                    settingComicUpdateNotify = setting.getComicUpdateNotify();
                    settingCellularRead = setting.getCellularRead();
                }
        }
        // Both setSetting (0x1) and invalidateAll (0x2) pass this mask. For example, after
        // setSetting dirtyFlags is 0x1, and 0x1 & 0x3 = 0x1.
        if ((dirtyFlags & 0x3L) != 0) {

            // setChecked skips the call when the switch already matches, so an unchanged value
            // does not fire the inverse listener back into Setting.
            CompoundButtonBindingAdapter.setChecked(this.switchLteDownload, settingCellularDownload);
            CompoundButtonBindingAdapter.setChecked(this.switchLteRead, settingCellularRead);
            CompoundButtonBindingAdapter.setChecked(this.switchNotify, settingComicUpdateNotify);
            TextViewBindingAdapter.setText(this.tvHomePageValue, settingHomePageText);
        }
        // Only invalidateAll sets 0x2, so listeners are attached on a full invalidation and not on
        // every setSetting.
        if ((dirtyFlags & 0x2L) != 0) {

            // With a null plain listener only the inverse listener takes effect, and setListeners
            // replaces any OnCheckedChangeListener set on the switch elsewhere.
            CompoundButtonBindingAdapter.setListeners(this.switchLteDownload, (CompoundButton.OnCheckedChangeListener)null, switchLteDownloadandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.switchLteRead, (CompoundButton.OnCheckedChangeListener)null, switchLteReadandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.switchNotify, (CompoundButton.OnCheckedChangeListener)null, switchNotifyandroidCheckedAttrChanged);
        }
    }
    // bit 0 (0x1L): setting changed; bit 1 (0x2L): listeners need binding
    private long mDirtyFlags = 0xffffffffffffffffL;
}
