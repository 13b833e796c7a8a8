/*
 * Keeps a scroll-changed listener on the web view's tree observer only while the view is attached,
 * and completes the emitter on detach unless it is already disposed. Attaching removes the
 * listener before adding it, so repeated attaches never register it twice.
 */
package app.newsdetails

import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import io.reactivex.rxjava3.core.ObservableEmitter

class WebViewScrollBinder(
    private val webView: WebView,
    private val scrollListener: ViewTreeObserver.OnScrollChangedListener,
    private val scrollState: ObservableEmitter<Int>
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        webView.viewTreeObserver.apply {
            removeOnScrollChangedListener(scrollListener)
            addOnScrollChangedListener(scrollListener)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        webView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        with(scrollState) {
            if (!isDisposed) {
                onComplete()
            }
        }
    }
}
