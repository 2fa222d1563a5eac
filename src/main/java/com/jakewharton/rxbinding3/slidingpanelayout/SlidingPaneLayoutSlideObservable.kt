@file:JvmName("RxSlidingPaneLayout")
@file:JvmMultifileClass

package com.jakewharton.rxbinding3.slidingpanelayout

import android.view.View
import androidx.annotation.CheckResult
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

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

internal class SlidingPaneLayoutSlideObservable(
  private val view: SlidingPaneLayout
) : Observable<Float>() {

  override fun subscribeActual(observer: Observer<in Float>) {
    if (!checkMainThread(observer)) {
      return
    }
    val listener = Listener(view, observer)
    observer.onSubscribe(listener)
    // Replaces any slide listener set before, including one from panelOpens.
    view.setPanelSlideListener(listener)
  }

  private class Listener(
    private val view: SlidingPaneLayout,
    private val observer: Observer<in Float>
  ) : MainThreadDisposable(), SlidingPaneLayout.PanelSlideListener {

    override fun onPanelSlide(panel: View, slideOffset: Float) {
      // No offsets are sent after disposal.
      if (!isDisposed) {
        observer.onNext(slideOffset)
      }
    }

    /**
     * Only offsets are emitted; panelOpens reports open and close.
     */
    override fun onPanelOpened(panel: View) = Unit

    override fun onPanelClosed(panel: View) = Unit

    override fun onDispose() {
      // Clears the layout's only listener slot, whichever listener it holds.
      view.setPanelSlideListener(null)
    }
  }
}
