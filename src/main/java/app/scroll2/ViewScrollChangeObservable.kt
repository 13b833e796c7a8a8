/*
 * Turns a view's scroll changes into an observable stream of ViewScrollChangeEvent. Each
 * subscription that passes checkMainThread creates a ScrollChangeListener, which is both the
 * observer's disposable and the view's scroll listener. Disposing it removes that listener from
 * the view. A View holds only one scroll listener, so a newer subscription replaces the listener
 * of an earlier one.
 */
package app.scroll2

import android.view.View
import app.preconditions.checkMainThread
import app.rx.ObservableSubscriber
import app.rx.Observer
import app.rx.disposable.MainThreadDisposable
import com.galvimex.coreui.views.VideoWebView

class ViewScrollChangeObservable(view: VideoWebView) :
    ObservableSubscriber<ViewScrollChangeEvent>() {

    val view: View = view

    override fun subscribeActual(observer: Observer<in ViewScrollChangeEvent>) {
        if (checkMainThread(observer)) {
            ScrollChangeListener(view, observer)
                .let {
                    // The disposable is handed over before the listener is registered, so the
                    // observer can cancel before any event arrives.
                    observer.onSubscribe(it)
                    view.setOnScrollChangeListener(it)
                }
        }
    }

    class ScrollChangeListener(
        private val view: View,
        private val observer: Observer<in ViewScrollChangeEvent>
    ) : MainThreadDisposable(), View.OnScrollChangeListener {

        override fun onScrollChange(
            v: View,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        ) {
            // Events that arrive after disposal are dropped rather than forwarded.
            if (!disposed.get()) {
                val event = ViewScrollChangeEvent(v, scrollX, scrollY, oldScrollX, oldScrollY)
                observer.onNext(event)
            }
        }

        override fun onDispose() {
            view.setOnScrollChangeListener(null)
        }
    }
}
