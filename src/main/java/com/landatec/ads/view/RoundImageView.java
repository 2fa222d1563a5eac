/*
 * Clips all ImageView drawing to a rounded rectangle the size of the view, rebuilt on each draw.
 */
package com.landatec.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners (radius 1/8 of its width).
 */
public class RoundImageView extends ImageView {
    /**
     * Reused across draws so no Path is allocated per frame.
     */
    private final Path path = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 400 px wide view gets a 50 px corner radius.
        float radius = getWidth() / 8f;
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // The clip must come before super.onDraw so the image pixels are cut too.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
