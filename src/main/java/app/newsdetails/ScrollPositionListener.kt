package app.newsdetails

import Bf.d_2
import android.view.ViewTreeObserver
import app.databinding2.NewsDetailBinding
import of.n_2

class ScrollPositionListener(
    emitter: d_2.a_2<Int>,
    private val fragment: NewsDetailsFragment
) : ViewTreeObserver.OnScrollChangedListener {
    private val emitter: n_2<Int> = emitter

    override fun onScrollChanged() {
        val createEmitter = emitter as d_2.a_2<Int>
        // Emit the scroll offset only while the subscription is still active.
        if (!createEmitter.a()) {
            val binding = fragment.binding!!
            // Emits the video view's vertical scroll offset, so the fragment's binding must still
            // exist.
            createEmitter.d((binding as NewsDetailBinding).videoView.scrollY)
        }
    }
}
