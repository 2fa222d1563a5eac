/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which the registry does not
 * serve: the item interface of BaseMultiItemQuickAdapter. Written from the app's callers.
 */
package com.chad.library.adapter.base.entity;

/** An item that tells the multi-item adapter which of its registered layouts shows it. */
public interface MultiItemEntity {
    int getItemType();
}
