@file:JvmName("RxSlidingPaneLayout")
@file:JvmMultifileClass

package com.jakewharton.rxbinding3.slidingpanelayout

import androidx.annotation.CheckResult
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import io.reactivex.Observable

/**
 * Create an observable which emits on {@code view} when its panel is slid post-open.
 *
 * @param view The view to observe
 * @return An [Observable] of floats, indicating the panel's offset value as calculated by
 *     its [PanelSlideListener].
 */
@CheckResult
public fun SlidingPaneLayout.panelSlides(): Observable<Float> {
  // Returns a plain Observable rather than an InitialValueObservable, so no initial-value contract
  // applies to slide offsets.
  return SlidingPaneLayoutSlideObservable(this)
}
