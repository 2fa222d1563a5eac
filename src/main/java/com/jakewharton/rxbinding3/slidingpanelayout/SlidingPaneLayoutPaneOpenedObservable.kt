@file:JvmName("RxSlidingPaneLayout")
@file:JvmMultifileClass

package com.jakewharton.rxbinding3.slidingpanelayout

import android.view.View
import androidx.annotation.CheckResult
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.jakewharton.rxbinding3.InitialValueObservable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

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

internal class SlidingPaneLayoutPaneOpenedObservable(
  private val view: SlidingPaneLayout
) : InitialValueObservable<Boolean>() {

  override fun subscribeListener(observer: Observer<in Boolean>) {
    // Off the main thread the observer gets an error, and no listener is set.
    if (!checkMainThread(observer)) {
      return
    }
    val listener = Listener(view, observer)
    // onSubscribe comes first, so the observer can dispose before any event arrives.
    observer.onSubscribe(listener)
    // The layout holds a single slide listener, so this replaces any set before, including one
    // from panelSlides.
    view.setPanelSlideListener(listener)
  }

  /**
   * Read at each subscription, so a late subscriber gets the state at that moment.
   */
  override val initialValue get() = view.isOpen

  private class Listener(
    private val view: SlidingPaneLayout,
    private val observer: Observer<in Boolean>
  ) : MainThreadDisposable(), SlidingPaneLayout.PanelSlideListener {

    override fun onPanelSlide(panel: View, slideOffset: Float) = Unit

    override fun onPanelOpened(panel: View) {
      if (!isDisposed) {
        observer.onNext(true)
      }
    }

    override fun onPanelClosed(panel: View) {
      if (!isDisposed) {
        observer.onNext(false)
      }
    }

    override fun onDispose() {
      // Clears the layout's only listener slot, whichever listener it holds at that moment.
      view.setPanelSlideListener(null)
    }
  }
}
