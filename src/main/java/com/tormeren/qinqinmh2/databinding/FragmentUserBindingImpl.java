/*
 * Connects a User object to four text views of the user screen and holds typed references to the
 * screen's other views. The constructor resolves every view into a 34-slot array, passes them to
 * the base binding and marks everything dirty. setUser or setVariable stores the user and sets a
 * dirty bit, and the base class later calls executeBindings, which takes and clears the bits under
 * the object's lock and copies the user's fields into the text views. The bits these methods share
 * are 0x1 for a new user and 0x2 for a full refresh.
 */
package com.tormeren.qinqinmh2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormeren.qinqinmh2.R;

/**
 * Binds the user's name, signature, scores and tickets; the other views are only looked up by id.
 */
public class FragmentUserBindingImpl extends FragmentUserBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slots 5 to 33 are
        // found this way, while slots 0 to 4 do not appear here; slot 0 is cast to the root
        // FrameLayout below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.refresh, 5);
        sViewsWithIds.put(R.id.ll_login, 6);
        sViewsWithIds.put(R.id.tv_login, 7);
        sViewsWithIds.put(R.id.tv_register, 8);
        sViewsWithIds.put(R.id.ll_user, 9);
        sViewsWithIds.put(R.id.iv_avatar, 10);
        sViewsWithIds.put(R.id.iv_gender, 11);
        sViewsWithIds.put(R.id.ll_scores, 12);
        sViewsWithIds.put(R.id.iv_coin, 13);
        sViewsWithIds.put(R.id.iv_diamond, 14);
        sViewsWithIds.put(R.id.ll_section_1, 15);
        sViewsWithIds.put(R.id.iv_download, 16);
        sViewsWithIds.put(R.id.tv_download_tile, 17);
        sViewsWithIds.put(R.id.tv_download_info, 18);
        sViewsWithIds.put(R.id.iv_download_right, 19);
        sViewsWithIds.put(R.id.iv_message, 20);
        sViewsWithIds.put(R.id.tv_message_tile, 21);
        sViewsWithIds.put(R.id.iv_message_dot, 22);
        sViewsWithIds.put(R.id.iv_message_right, 23);
        sViewsWithIds.put(R.id.ll_section_2, 24);
        sViewsWithIds.put(R.id.iv_vip, 25);
        sViewsWithIds.put(R.id.tv_vip_tile, 26);
        sViewsWithIds.put(R.id.tv_vip_info, 27);
        sViewsWithIds.put(R.id.iv_vip_right, 28);
        sViewsWithIds.put(R.id.iv_coupon, 29);
        sViewsWithIds.put(R.id.tv_coupon_tile, 30);
        sViewsWithIds.put(R.id.tv_coupon_info, 31);
        sViewsWithIds.put(R.id.iv_coupon_right, 32);
        sViewsWithIds.put(R.id.recycler, 33);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the slot count, one more than the highest index, 33, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private FragmentUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base binding that no observable fields are tracked, which is why
        // onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[33]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views, leaving them null for any
        // other use.
        this.mboundView0.setTag(null);
        this.tvCoin.setTag(null);
        this.tvDiamond.setTag(null);
        this.tvSignature.setTag(null);
        this.tvUsername.setTag(null);
        setRootTag(root);
        // Starts with a full refresh so the text views are set once even if no user is ever given;
        // with no user they show null texts and "0" for both numbers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: any earlier bits, including the field's all-ones starting
                // value, are replaced by the full-refresh bit 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, user or full refresh, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is accepted, the same id that setUser announces; any other id leaves the
        // variable unused and returns false so the caller can tell.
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
        // The field is written outside the lock and only the dirty bit is guarded; executeBindings
        // reads mUser after it takes the bits.
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners watching id 3 are told before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and cleared in one locked step, so a setUser that arrives during
            // this binding sets 0x1 again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userUsername = null;
        java.lang.String userSignature = null;
        int userScores = 0;
        java.lang.String stringValueOfUserScores = null;
        int userTicket = 0;
        java.lang.String stringValueOfUserTicket = null;
        com.tormeren.manhua.beans.user.User user = mUser;

        // Mask 0x3 matches a new user, a full refresh or both, and the same test guards the writes
        // below.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null user leaves the name and signature null and both counts at 0, so the coin
                // and diamond views read "0". For example, scores 120 and ticket 7 give "120" and
                // "7".
                if (user != null) {
                    // read user.username
                    userUsername = user.getUsername();
                    // read user.signature
                    userSignature = user.getSignature();
                    // read user.scores
                    userScores = user.getScores();
                    // read user.ticket
                    userTicket = user.getTicket();
                }
                // read String.valueOf(userScores)
                stringValueOfUserScores = java.lang.String.valueOf(userScores);
                // read String.valueOf(userTicket)
                stringValueOfUserTicket = java.lang.String.valueOf(userTicket);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The coin view shows the scores value and the diamond view shows the ticket value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUsername, userUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSignature, userSignature);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCoin, stringValueOfUserScores);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDiamond, stringValueOfUserTicket);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
