/*
 * Builds a single-line, centered text tag whose rounded background, optional stroke and text color
 * come from three overridable methods read once in the constructor, so subclasses change the look
 * only by overriding them.
 */
package com.github.solvenix.tagflowlayout.tags;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 默认标签：圆角文字标签，背景由 getNormalBackgroundColor()、getStrokeWidth()、isSolid() 决定
 */
public class DefaultTagView extends TextView {

    public DefaultTagView(Context context) {
        this(context, null);
    }

    public DefaultTagView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DefaultTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // These methods are called from this constructor, before any subclass field initializers
        // run, so an override must not read its own instance fields.
        int color = getNormalBackgroundColor();
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * density);
        background.setColor(isSolid() ? color : Color.TRANSPARENT);
        if (getStrokeWidth() > 0) {
            // A stroke that scales below 1 px still draws 1 px: 0.5 dp at density 1.5 gives 0,
            // raised to 1.
            background.setStroke(Math.max(1, (int) (getStrokeWidth() * density)), color);
        }
        setBackground(background);
        // 实心标签用白字，描边标签的文字与边框同色
        setTextColor(isSolid() ? Color.WHITE : color);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
    }

    /**
     * 背景（描边时为边框）颜色
     */
    protected int getNormalBackgroundColor() {
        return 0xFF757575;
    }

    /**
     * 描边宽度（dp），0 为不描边
     */
    protected float getStrokeWidth() {
        return 0;
    }

    /**
     * 是否以颜色填充背景
     */
    protected boolean isSolid() {
        return true;
    }
}
