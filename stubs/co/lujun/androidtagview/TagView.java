/*
 * Stand-in for AndroidTagView (co.lujun.androidtagview), which the registry does not serve: one
 * text tag of TagContainerLayout, and the tag click callback. Written from the app's callers.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/** A rounded, outlined text label. */
public class TagView extends TextView {

    /** Callbacks of TagContainerLayout; this stand-in calls onTagClick and onTagLongClick. */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setText(text);
        // A fixed look, unlike the library, whose tags take size and colours from the container's
        // settings.
        setTextSize(13);
        setTextColor(0xFF333333);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(15 * density);
        background.setColor(Color.WHITE);
        background.setStroke(Math.max(1, (int) density), 0xFFBBBBBB);
        setBackground(background);
    }
}
