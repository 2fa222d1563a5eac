package com.jakewharton.rxbinding3.slidingpanelayout

import android.view.View
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class SlidingPaneLayoutSlideObservable(
  private val view: SlidingPaneLayout
) : Observable<Float>() {

  override fun subscribeActual(observer: Observer<in Float>) {
    if (!checkMainThread(observer)) {
      return
    }
    val listener = Listener(view, observer)
    observer.onSubscribe(listener)
    view.setPanelSlideListener(listener)
  }

  private class Listener(
    private val view: SlidingPaneLayout,
    private val observer: Observer<in Float>
  ) : MainThreadDisposable(), SlidingPaneLayout.PanelSlideListener {

    override fun onPanelSlide(panel: View, slideOffset: Float) {
      if (!isDisposed) {
        observer.onNext(slideOffset)
      }
    }

    override fun onPanelOpened(panel: View) = Unit

    override fun onPanelClosed(panel: View) = Unit

    override fun onDispose() {
      view.setPanelSlideListener(null)
    }
  }
}
