/*
 * Callback for a tap or a long press on a tag, given the layout, the tapped view and its position.
 */
package com.github.solvenix.tagflowlayout;

import android.view.View;

/**
 * 点击接口
 */
public interface OnTagClickListener {

    void onClick(TagFlowLayout parent, View view, int position);
    void onLongClick(TagFlowLayout parent, View view, int position);
}
