package highlights

import androidx.lifecycle.ViewModel
import androidx.lifecycle.s_2
import app.config2.VideoHighlightsMode

/** Shared by the video page and its smart-highlights chooser (activity scope): the highlights mode the user picked. */
class SmartHighlightsViewModel : ViewModel() {
    val highlightsModes = s_2<VideoHighlightsMode?>()
}
