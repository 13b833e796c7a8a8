package highlights

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.s_2
import app.config2.VideoHighlightsMode

/** Shared by the video page and its smart-highlights chooser (activity scope): the highlights mode the user picked. */
class SmartHighlightsViewModel : ViewModel() {
    val highlightsModes = s_2<VideoHighlightsMode?>()

    /** The video page's current video: set when its first video arrives, cleared when none is loaded. */
    val activeItem = s_2<Any?>()

    /** A player fragment (the SDK's) for the video page to show in its player container. */
    val highlightEvents = s_2<Fragment>()

    fun onItemActive(item: Any) = activeItem.k(item)

    fun onItemInactive(isVideoLoaded: Boolean) {
        if (!isVideoLoaded) activeItem.k(null)
    }
}
