package com.renrovo.divacorelib.player

import com.renrovo.divacorelib.domain.shared.UniqueItemList

class SubtitleController: UniqueItemList<SubtitleListener>() {
    /**
     * null means no state yet; listeners added then are told false.
     */
    private var enabled: Boolean? = null
    private var selectedTrack: String = ""

    fun hasSelectedTrack(): Boolean {
        return selectedTrack.isNotEmpty()
    }

    fun disable() {
        // No notification when the state is unchanged; the same holds in enable().
        if (enabled == false) return
        enabled = false
        forEachListener {
            it.onEnabledChanged(enabled!!)
        }
    }

    /**
     * Re-adding moves the listener to the end. Every added listener gets the current state at
     * once.
     */
    override fun add(listener: SubtitleListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }

        listeners.add(listener)

        enabled?.let {
            listener.onEnabledChanged(it)
        } ?: run {
            listener.onEnabledChanged(false)
        }
    }

    /**
     * Listeners are not notified here.
     */
    fun reset() {
        enabled = null
        selectedTrack = ""
    }

    fun selectTrack(
        new: String,
        trackSelector: PlayerTrackSelector,
        preselectionCallback: ((String) -> Unit)? = null
    ) {
        // An empty id while on the default track turns default text selection off.
        if (this.selectedTrack == DivaTextTrack.Default.trackId && new.isEmpty()) {
            // Turn off default tracks
            trackSelector.m(
                trackSelector.H().p0(false).D()
            )
            disable()
            selectedTrack = new
            preselectionCallback?.invoke(new)
            return
        }

        if (DivaTextTrack.Default.trackId == new) {
            // Activate default tracks
            trackSelector.m(
                trackSelector.H().p0(true).D()
            )
            enable()
            selectedTrack = new
            preselectionCallback?.invoke(new)
            return
        }

        // 3 is the text track type
        val available = trackSelector.selectTrack(new, 3)

        // An unavailable track clears the selection and disables, and the callback is not invoked.
        if (!available) {
            this.selectedTrack = ""
            this.disable()
            return
        }

        this.enable()
        this.selectedTrack = new
        preselectionCallback?.invoke(new)
    }

    fun notifyCues(cues: J1.b_2) {
        forEachListener { it.onCues(cues) }
    }

    fun enable() {
        if (enabled == true) return
        enabled = true
        forEachListener {
            it.onEnabledChanged(enabled!!)
        }
    }
}
