package com.jakewharton.rxbinding3.slidingpanelayout

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/** Fails [observer] unless called on the main thread (RxBinding's own helper is not visible here). */
internal fun checkMainThread(observer: Observer<*>): Boolean {
  if (Looper.myLooper() != Looper.getMainLooper()) {
    // The Observer contract needs onSubscribe before onError, hence the empty disposable.
    observer.onSubscribe(Disposables.empty())
    observer.onError(IllegalStateException(
        "Expected to be called on the main thread but was " + Thread.currentThread().name))
    // false tells the caller not to set a listener.
    return false
  }
  return true
}
