@file:JvmName("RxSlidingPaneLayout")
@file:JvmMultifileClass

package com.jakewharton.rxbinding3.slidingpanelayout

import androidx.annotation.CheckResult
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.jakewharton.rxbinding3.InitialValueObservable

/**
 * Create an observable which emits on {@code view} when its panel is opened or closed. Sends
 * an initial value upon subscription.
 *
 * @param view The view to observe
 * @return An [InitialValueObservable] of boolean, indicating the opened or closed state of the
 *     [SlidingPaneLayout]'s sliding pane.
 */
@CheckResult
public fun SlidingPaneLayout.panelOpens(): InitialValueObservable<Boolean> {
  // Each call wraps this layout in a new observable; per the contract above, subscribers receive
  // the current open state first.
  return SlidingPaneLayoutPaneOpenedObservable(this)
}
