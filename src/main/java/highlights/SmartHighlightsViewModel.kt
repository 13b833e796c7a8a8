package highlights

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.config2.VideoHighlightsMode

/** Shared by the video page and its smart-highlights chooser (activity scope): the highlights mode the user picked. */
class SmartHighlightsViewModel : ViewModel() {
    val highlightsModes = MutableLiveData<VideoHighlightsMode?>()

    /** The video page's current video: set when its first video arrives, cleared when none is loaded. */
    val activeItem = MutableLiveData<Any?>()

    /** A player fragment (the SDK's) for the video page to show in its player container. */
    val highlightEvents = MutableLiveData<Fragment>()

    fun onItemActive(item: Any) = activeItem.setValue(item)

    fun onItemInactive(isVideoLoaded: Boolean) {
        if (!isVideoLoaded) activeItem.value = null
    }
}
