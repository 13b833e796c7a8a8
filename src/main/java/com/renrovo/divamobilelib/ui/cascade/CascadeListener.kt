package com.renrovo.divamobilelib.ui.cascade

/**
 * Written from its caller (services.AudioCCModule): the audio and captions menu's lists, told when a list's entry is
 * clicked and when the list opens and closes (the player's analytics of the settings menu).
 */
interface CascadeListener {
    fun audioTrackListClick()
    fun audioTrackListClose()
    fun audioTrackListOpen()
    fun closedCaptionListClick()
    fun closedCaptionListClose()
    fun closedCaptionListOpen()
}
