package com.renrovo.divacorelib.player

import androidx.media3.common.text.CueGroup

/**
 * Receives the captions SubtitleController hands on: whether captions are on, and each cue group.
 */
interface SubtitleListener {
    fun onEnabledChanged(enabled: Boolean) {}
    fun onCues(cues: CueGroup)
}
