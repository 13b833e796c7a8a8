package com.renrovo.divamobilelib.ui.AdditionalInfo

import app.highlights.HighlightsList
import videolist.VideoListEntry

/**
 * Mutable holder: unselected, with both payloads null, by default.
 */
data class VideoListAdapterItem(var isSelected: Boolean = false, var data: VideoListEntry? = null, var collection: HighlightsList? = null) {
    val dataValue: VideoListEntry? get() = data
    // The highlights collection under the name the video list adapter reads it by.
    val highlights: HighlightsList? get() = collection
}
