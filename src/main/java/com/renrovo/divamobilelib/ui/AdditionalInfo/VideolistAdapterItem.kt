package com.renrovo.divamobilelib.ui.AdditionalInfo

import app.highlights.HighlightsList
import videolist.VideoListEntry

/**
 * Mutable holder: unselected, with both payloads null, by default.
 */
internal data class VideolistAdapterItem(var isSelected: Boolean = false, var data: VideoListEntry? = null, var highlightsList: HighlightsList? = null)
