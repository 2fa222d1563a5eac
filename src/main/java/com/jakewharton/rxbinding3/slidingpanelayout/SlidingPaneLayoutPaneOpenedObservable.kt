package com.jakewharton.rxbinding3.slidingpanelayout

import android.view.View
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.jakewharton.rxbinding3.InitialValueObservable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class SlidingPaneLayoutPaneOpenedObservable(
  private val view: SlidingPaneLayout
) : InitialValueObservable<Boolean>() {

  override fun subscribeListener(observer: Observer<in Boolean>) {
    if (!checkMainThread(observer)) {
      return
    }
    val listener = Listener(view, observer)
    observer.onSubscribe(listener)
    view.setPanelSlideListener(listener)
  }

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
      view.setPanelSlideListener(null)
    }
  }
}
