/*
 * Tag view that keeps the random background color of ColorfulTagView but reports a stroke width of
 * 1 and a non-solid fill to its base class, which decides how these are drawn.
 */
package com.github.solvenix.tagflowlayout.tags;

import android.content.Context;
import android.util.AttributeSet;

public class ColorfulStrokeTagView extends ColorfulTagView {
    public ColorfulStrokeTagView(Context context) {
        super(context);
    }

    public ColorfulStrokeTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorfulStrokeTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getStrokeWidth() {
        return 1;
    }

    @Override
    protected boolean isSolid() {
        return false;
    }
}
