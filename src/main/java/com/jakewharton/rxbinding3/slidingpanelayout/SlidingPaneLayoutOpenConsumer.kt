@file:JvmName("RxSlidingPaneLayout")
@file:JvmMultifileClass

package com.jakewharton.rxbinding3.slidingpanelayout

import androidx.annotation.CheckResult
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import io.reactivex.functions.Consumer

/**
 * An action which opens or closes [view].
 *
 */
@CheckResult
public fun SlidingPaneLayout.open(): Consumer<in Boolean> = Consumer { value ->
  if (value) openPane() else closePane()
}
