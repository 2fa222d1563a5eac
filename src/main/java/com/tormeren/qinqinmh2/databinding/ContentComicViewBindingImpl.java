/*
 * Fills a comic detail layout from a Comic bean and keeps two alternative headers, a regular cover
 * and a horizontal cover, in step with the same data. The public constructor maps the inflated
 * tree into a 31-slot array and hands the views to the superclass. It then calls invalidateAll,
 * which sets bit 0x4 and asks for a rebind. setComic stores the bean, sets bit 0x1 and also asks
 * for a rebind. executeBindings later takes and clears the pending bits under the instance lock,
 * derives every text, drawable and visibility from the bean, and writes them to the views.
 * setContext only stores the activity and schedules nothing.
 */
package com.tormeren.qinqinmh2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormeren.qinqinmh2.R;

/**
 * Adds the view lookup tables, the root view field and the rebinding logic on top of
 * ContentComicViewBinding.
 */
public class ContentComicViewBindingImpl extends ContentComicViewBinding {

    /**
     * Null because this layout maps no included sub-layouts; it is passed to mapBindings as is.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slots in the bindings array for views that have an id but no bound
     * expression.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 20 belong to the views found by their binding tags. These entries put ten
        // id-only views into slots 21 to 30, so the slot count of 31 used in the constructor must
        // stay one past the highest slot here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_section_h_1, 21);
        sViewsWithIds.put(R.id.ll_notify_h, 22);
        sViewsWithIds.put(R.id.cl_detail, 23);
        sViewsWithIds.put(R.id.ll_notify, 24);
        sViewsWithIds.put(R.id.iv_arrow_down, 25);
        sViewsWithIds.put(R.id.cl_section_2, 26);
        sViewsWithIds.put(R.id.iv_subscription_1, 27);
        sViewsWithIds.put(R.id.iv_comment, 28);
        sViewsWithIds.put(R.id.tv_comment, 29);
        sViewsWithIds.put(R.id.etv_description, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ContentComicViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the total slot count: 21 tagged views, counting the root, plus the 10 id-only
        // views above. mapBindings walks the root and fills each slot with its view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ContentComicViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields, since nothing is observed for changes (onFieldChange
        // answers false). Each view is cast from its slot, and the order of the casts must match
        // the superclass constructor's parameter order exactly.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (com.tormeren.manhua.widgets.ExpandTextView) bindings[30]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            );
        // Removes the marker tags that were used to find each bound view, which leaves the tags
        // free for other use; these are the views that executeBindings writes to.
        this.clCover.setTag(null);
        this.clCoverH.setTag(null);
        this.clSection1.setTag(null);
        this.ivBell.setTag(null);
        this.ivBellH.setTag(null);
        this.ivCover.setTag(null);
        this.ivCoverBg.setTag(null);
        this.ivCoverH.setTag(null);
        // The layout root sits in slot 0 and is kept in this class's own field.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAuthor.setTag(null);
        this.tvAuthorH.setTag(null);
        this.tvClick.setTag(null);
        this.tvClickH.setTag(null);
        this.tvNotify.setTag(null);
        this.tvNotifyH.setTag(null);
        this.tvReadNow.setTag(null);
        this.tvSubject.setTag(null);
        this.tvSubjectH.setTag(null);
        this.tvSubscription.setTag(null);
        this.tvTitle.setTag(null);
        this.tvTitleH.setTag(null);
        // Records this binding on the root view, so a later lookup on that view returns this
        // instance instead of building a second one.
        setRootTag(root);
        // Schedules a first pass, so the views get their default texts and visibility even before
        // setComic is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. executeBindings tests 0x5 (0x1 for the comic plus
                // 0x4), so a full refresh recomputes everything the comic drives; assigning here
                // rather than OR-ing loses nothing that 0x5 would not already cover.
                mDirtyFlags = 0x4L;
        }
        // Called outside the lock, so scheduling the pass never happens while the flags are held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Answers true from any setComic or invalidateAll until the next executeBindings clears
        // the bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 2 goes to setComic and id 1 to setContext; any other id returns false and changes
        // nothing. The casts are unchecked, so a value of the wrong type throws
        // ClassCastException, while null passes through.
        boolean variableSet = true;
        if (2 == variableId) {
            setComic((com.tormeren.manhua.beans.comic.Comic) variable);
        }
        else if (1 == variableId) {
            setContext((com.tormeren.manhua.modules.comic.ComicViewActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComic(@Nullable com.tormeren.manhua.beans.comic.Comic Comic) {
        this.mComic = Comic;
        synchronized(this) {
            // Uses the same lock that executeBindings uses to take and clear the flags, so a
            // change made during a pass stays pending for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Uses property id 2, the same id that setVariable routes to setComic.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setContext(@Nullable com.tormeren.manhua.modules.comic.ComicViewActivity Context) {
        // Only stored: no dirty bit is set and executeBindings never reads mContext, so a new
        // value does not refresh any view.
        this.mContext = Context;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and then clears the flags under the lock, so bits set by setComic while this pass
        // runs land in mDirtyFlags again and cause another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String clickText = null;
        boolean hasCoverH = false;
        boolean isNotified = false;
        boolean isSubscribed = false;
        int coverVisible = 0;
        java.lang.String subjectTextH = null;
        java.lang.String authorText = null;
        int coverVisibleH = 0;
        android.graphics.drawable.Drawable bellDrawable = null;
        java.lang.String readText = null;
        android.graphics.drawable.Drawable bellDrawableH = null;
        java.lang.String cover_h = null;
        java.lang.String authorTextH = null;
        java.lang.String clickTextH = null;
        java.lang.String notifyTextH = null;
        java.lang.String notifyText = null;
        java.lang.String cover = null;
        java.lang.String title = null;
        java.lang.String author = null;
        int click = 0;
        java.lang.String subscriptionText = null;
        // Read once into a local, so the whole pass uses one bean even if setComic swaps it while
        // the pass runs.
        com.tormeren.manhua.beans.comic.Comic comic = mComic;
        java.lang.String subjectText = null;

        // 0x5 means the comic changed (0x1) or a full refresh was asked for (0x4); with neither
        // bit set, nothing is recomputed or written.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null comic every local keeps its default: click 0, hasCoverH, isNotified
                // and isSubscribed false, and the strings null. The regular header then shows with
                // the gray bell and the add-notification text.
                if (comic != null) {
                    // read comic.readText
                    readText = comic.getReadText();
                    // read comic.getSubjectText(tvSubjectH.getResources().getString(R.string.dot))
                    subjectTextH = comic.getSubjectText(tvSubjectH.getResources().getString(R.string.dot));
                    // read comic.cover
                    cover = comic.getCover();
                    // read comic.getSubjectText(tvSubject.getResources().getString(R.string.dot))
                    subjectText = comic.getSubjectText(tvSubject.getResources().getString(R.string.dot));
                    // read comic.click
                    click = comic.getClick();
                    // read comic.hasCoverH
                    hasCoverH = comic.hasCoverH();
                    // read comic.notified
                    isNotified = comic.isNotified();
                    // read comic.cover_h
                    cover_h = comic.getCover_h();
                    // read comic.title
                    title = comic.getTitle();
                    // read comic.author
                    author = comic.getAuthor();
                    // read comic.subscribed
                    isSubscribed = comic.isSubscribed();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(hasCoverH) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(isNotified) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(isSubscribed) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // read tvClick.getResources().getString(R.string.click) + tvClick.getResources().getString(R.string.colon) + click
                clickText = tvClick.getResources().getString(R.string.click) + tvClick.getResources().getString(R.string.colon) + click;
                // read tvClickH.getResources().getString(R.string.click) + tvClickH.getResources().getString(R.string.colon) + click
                clickTextH = tvClickH.getResources().getString(R.string.click) + tvClickH.getResources().getString(R.string.colon) + click;
                // a horizontal cover replaces the regular cover and the first section
                coverVisible = hasCoverH ? View.GONE : View.VISIBLE;
                // Exactly one header is visible at a time. For example, hasCoverH true gives
                // coverVisible GONE and coverVisibleH VISIBLE, and false gives the reverse.
                coverVisibleH = hasCoverH ? View.VISIBLE : View.GONE;
                // read isNotified ? getDrawableFromResource(ivBell, R.drawable.bell_primary) : getDrawableFromResource(ivBell, R.drawable.bell_gray)
                bellDrawable = isNotified ? getDrawableFromResource(ivBell, R.drawable.bell_primary) : getDrawableFromResource(ivBell, R.drawable.bell_gray);
                // read isNotified ? getDrawableFromResource(ivBellH, R.drawable.bell_primary) : getDrawableFromResource(ivBellH, R.drawable.bell_gray)
                bellDrawableH = isNotified ? getDrawableFromResource(ivBellH, R.drawable.bell_primary) : getDrawableFromResource(ivBellH, R.drawable.bell_gray);
                // read isNotified ? tvNotifyH.getResources().getString(R.string.cancel_notification) : tvNotifyH.getResources().getString(R.string.add_notification)
                notifyTextH = isNotified ? tvNotifyH.getResources().getString(R.string.cancel_notification) : tvNotifyH.getResources().getString(R.string.add_notification);
                // read isNotified ? tvNotify.getResources().getString(R.string.cancel_notification) : tvNotify.getResources().getString(R.string.add_notification)
                notifyText = isNotified ? tvNotify.getResources().getString(R.string.cancel_notification) : tvNotify.getResources().getString(R.string.add_notification);
                // read tvAuthorH.getResources().getString(R.string.author) + tvAuthorH.getResources().getString(R.string.colon) + author
                authorTextH = tvAuthorH.getResources().getString(R.string.author) + tvAuthorH.getResources().getString(R.string.colon) + author;
                // read tvAuthor.getResources().getString(R.string.author) + tvAuthor.getResources().getString(R.string.colon) + author
                authorText = tvAuthor.getResources().getString(R.string.author) + tvAuthor.getResources().getString(R.string.colon) + author;
                // read comic.subscribed ? tvSubscription.getResources().getString(R.string.subscribed) : tvSubscription.getResources().getString(R.string.subscribe)
                subscriptionText = isSubscribed ? tvSubscription.getResources().getString(R.string.subscribed) : tvSubscription.getResources().getString(R.string.subscribe);
        }
        // Uses the same 0x5 gate as the reads, so views are written only after setComic or
        // invalidateAll, and never with values left at their defaults by a skipped read.
        if ((dirtyFlags & 0x5L) != 0) {

            this.clCover.setVisibility(coverVisible);
            this.clCoverH.setVisibility(coverVisibleH);
            // clSection1 takes the regular header's visibility, so it shows and hides together
            // with clCover.
            this.clSection1.setVisibility(coverVisible);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivBell, bellDrawable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivBellH, bellDrawableH);
            // The regular cover URL feeds both ivCover and the background ivCoverBg, each with its
            // own flag and number arguments, while ivCoverH takes cover_h.
            com.tormeren.utils.helper.ImageHelper.loadImage(this.ivCover, cover, false, 30, null);
            com.tormeren.utils.helper.ImageHelper.loadImage(this.ivCoverBg, cover, true, 0, null);
            com.tormeren.utils.helper.ImageHelper.loadImage(this.ivCoverH, cover_h, false, 0, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAuthor, authorText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAuthorH, authorTextH);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvClick, clickText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvClickH, clickTextH);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNotify, notifyText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNotifyH, notifyTextH);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReadNow, readText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubject, subjectText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubjectH, subjectTextH);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubscription, subscriptionText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
            // The same title goes to both headers because only one of them is visible.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleH, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
