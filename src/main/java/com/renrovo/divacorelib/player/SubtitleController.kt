/*
 * Tracks whether subtitles are on and which text track is selected, and passes enable changes and
 * incoming cues to each registered listener. selectTrack updates the track selector first, then
 * the enabled flag and the selected id. reset clears both, so the next enable or disable counts as
 * a change and notifies listeners.
 */
package com.renrovo.divacorelib.player

import androidx.media3.common.text.CueGroup
import com.renrovo.divacorelib.domain.shared.UniqueItemList

class SubtitleController: UniqueItemList<SubtitleListener>() {
    /**
     * Null until first set. A listener added while it is null is told false.
     */
    private var enabled: Boolean? = null
    private var selectedTrack: String = ""

    fun hasSelectedTrack(): Boolean {
        return selectedTrack.isNotEmpty()
    }

    fun disable() {
        if (enabled == false) return
        enabled = false
        forEachItem {
            it.onEnabledChanged(enabled!!)
        }
    }

    override fun add(listener: SubtitleListener) {
        super.add(listener)

        enabled?.let {
            listener.onEnabledChanged(it)
        } ?: run {
            listener.onEnabledChanged(false)
        }
    }

    fun reset() {
        enabled = null
        selectedTrack = ""
    }

    fun selectTrack(
        new: String,
        trackSelector: PlayerTrackSelector,
        preselectionCallback: ((String) -> Unit)? = null
    ) {
        // Going from the default track to an empty id turns off selection of text with an
        // undetermined language, then disables subtitles.
        if (this.selectedTrack == DivaTextTrack.default.id && new.isEmpty()) {
            // Turn off default tracks
            trackSelector.setParameters(
                trackSelector.buildUponParameters().setSelectUndeterminedTextLanguage(false).build()
            )
            disable()
            selectedTrack = new
            preselectionCallback?.invoke(new)
            return
        }

        if (DivaTextTrack.default.id == new) {
            // Activate default tracks
            trackSelector.setParameters(
                trackSelector.buildUponParameters().setSelectUndeterminedTextLanguage(true).build()
            )
            enable()
            selectedTrack = new
            preselectionCallback?.invoke(new)
            return
        }

        // 3 is the text track type
        val available = trackSelector.selectTrack(new, 3)

        // When the selector reports the id unavailable, the selection is cleared and subtitles are
        // disabled. The callback is not invoked in this case.
        if (!available) {
            this.selectedTrack = ""
            this.disable()
            return
        }

        this.enable()
        this.selectedTrack = new
        preselectionCallback?.invoke(new)
    }

    fun notifyCues(cues: CueGroup) {
        forEachItem { it.onCues(cues) }
    }

    fun enable() {
        if (enabled == true) return
        enabled = true
        forEachItem {
            it.onEnabledChanged(enabled!!)
        }
    }
}
