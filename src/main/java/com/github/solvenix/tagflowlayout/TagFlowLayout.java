/*
 * Places children left to right in rows, wrapping when the next child would pass the content
 * width, with one density-scaled gap between children and between rows. onMeasure and onLayout
 * both walk the measured children through placeChildren, the first only for the content size and
 * the second to position them, so both must get the same width for the rows to agree. Each added
 * child's click and long click go to one shared listener along with the child's index.
 */
package com.github.solvenix.tagflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式标签布局：子 View（标签）从左到右排列，放不下时换行
 */
public class TagFlowLayout extends ViewGroup {

    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp in pixels, fixed at construction; at density 2.0 it is 16 px.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Replaces any click handlers the child had before being added; the index is looked up at
        // click time, so it follows later removals.
        child.setOnClickListener(v -> {
            if (onTagClickListener != null) {
                onTagClickListener.onClick(this, v, indexOfChild(v));
            }
        });
        child.setOnLongClickListener(v -> {
            if (onTagClickListener == null) {
                // false lets the long press fall through to default handling.
                return false;
            }
            onTagClickListener.onLongClick(this, v, indexOfChild(v));
            return true;
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // An unbounded width becomes Integer.MAX_VALUE, so nothing wraps and all children share
        // one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int[] size = placeChildren(maxWidth, false);
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given, so rows follow the final layout width even if it differs
        // from the measured one.
        placeChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * 按行排列已测量的子 View，一行放不下 maxWidth 时换行；layout 为 true 时同时摆放。返回内容的宽和高
     */
    private int[] placeChildren(int maxWidth, boolean layout) {
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Wraps only when the row is not empty, so a child wider than maxWidth takes a row
            // alone. With maxWidth 200, gap 16 and widths 80, 80, 80: x goes 0, 96, 192, and 192 +
            // 80 > 200 sends the third child to row two.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x, top = getPaddingTop() + y;
                child.layout(left, top, left + w, top + h);
            }
            // Right edge before the trailing gap, so the last gap is not counted; 176 in the
            // example above.
            width = Math.max(width, x + w);
            rowHeight = Math.max(rowHeight, h);
            x += w + spacing;
        }
        return new int[]{width, y + rowHeight};
    }
}
