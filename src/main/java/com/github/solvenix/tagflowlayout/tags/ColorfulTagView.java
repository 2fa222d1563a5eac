/*
 * Solid tag view whose normal background color is picked at random instead of taken from a fixed
 * value.
 */
package com.github.solvenix.tagflowlayout.tags;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import java.util.Random;

/**
 * 彩色实心标签
 */
public class ColorfulTagView extends DefaultTagView {


    public ColorfulTagView(Context context) {
        super(context);
    }

    public ColorfulTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorfulTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /***
     * 动态生成颜色（50-249）
     */
    @Override
    protected int getNormalBackgroundColor() {

        Random random = new Random();
        // nextInt(200) gives 0 to 199, so each channel lands in 50 to 249. A new Random is made on
        // every call, so each call may return a different color.
        int red = random.nextInt(200) + 50;
        int green = random.nextInt(200) + 50;
        int blue = random.nextInt(200) + 50;

        return Color.rgb(red, green, blue);

    }
}
