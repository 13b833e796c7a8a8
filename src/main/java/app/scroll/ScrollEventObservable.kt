/*
 * Turns RecyclerView scroll callbacks into a stream of RecyclerViewScrollEvent values. Each
 * subscription builds a ScrollListener, hands it to the observer as its disposable, then registers
 * its inner OnScrollListener on the view. Disposing the ScrollListener stops delivery and runs
 * onDispose.
 */
package app.scroll

import androidx.recyclerview.widget.RecyclerView

import T6.ThreadChecks

import of.Observer
import of.ObservableSubscriber

import app.rx.disposable.MainThreadDisposable

class ScrollEventObservable(val recyclerView: RecyclerView) : ObservableSubscriber<RecyclerViewScrollEvent>() {

  override fun subscribeActual(observer: Observer<in RecyclerViewScrollEvent>) {
    if (!ThreadChecks.checkMainThread(observer)) {
      return
    }

    val listener = ScrollListener(recyclerView, observer)
    // Handing over the disposable before registering lets the observer dispose before any scroll
    // event can arrive.
    observer.onSubscribe(listener)
    recyclerView.addOnScrollListener(listener.listener)
  }

  class ScrollListener(val recyclerView: RecyclerView, observer: Observer<in RecyclerViewScrollEvent>) : MainThreadDisposable() {

    val listener: RecyclerView.OnScrollListener =
      object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          // Checked on each callback, so scrolls after disposal are dropped.
          if (!disposed.get()) {
            observer.onNext(RecyclerViewScrollEvent(recyclerView, dx, dy))
          }
        }
      }

    override fun onDispose() {
      recyclerView.A0_3?.remove(listener)
    }
  }
}
