/*
 * Feeds the video view's vertical scroll offset into an RxJava emitter on each scroll event from
 * the view tree.
 */
package app.newsdetails

import android.view.ViewTreeObserver
import app.databinding2.NewsDetailBinding
import io.reactivex.ObservableEmitter

class ScrollPositionListener(
    emitter: ObservableEmitter<Int>,
    private val fragment: NewsDetailsFragment
) : ViewTreeObserver.OnScrollChangedListener {
    private val emitter: ObservableEmitter<Int> = emitter

    override fun onScrollChanged() {
        val createEmitter = emitter
        // Emit the scroll offset only while the subscription is still active.
        if (!createEmitter.isDisposed) {
            // The fragment's binding must be set whenever a scroll event arrives.
            val binding = fragment.binding!!
            createEmitter.onNext((binding as NewsDetailBinding).videoView.scrollY)
        }
    }
}
