/*
 * Keeps track of the audio tracks offered by the current video and works out which one should
 * play. It weighs a persisted user preference, an in-memory selection and the configured default.
 * receiveVideoData and setUserSelection are the two entry points, and both recompute
 * preferredTrackName through preferredTrackNameCheck. Each observable property pushes to its
 * EventStream only when the new value differs from the old one. dispose clears the tracks before
 * closing the streams.
 */
package com.renrovo.divamobilelib.services

import com.renrovo.divacorelib.domain.shared.DivaConfiguration
import com.renrovo.divacorelib.models.AudioTrackClean
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divamobilelib.events.EventStream
import kotlin.properties.Delegates

class MultitrackAudioService internal constructor(val preferences: PreferencesService, val configuration: DivaConfiguration) : DivaService() {
    private var videometadata: VideoMetadataClean? = null

    val selectionAvailableChange = EventStream<Boolean>()
    var selectionAvailable by Delegates.observable(true) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            selectionAvailableChange.setValue(newValue)
        }
    }

    val enabledTracksChange = EventStream<List<AudioTrackClean>>()
    var enabledTracks by Delegates.observable<List<AudioTrackClean>>(listOf()) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            enabledTracksChange.setValue(newValue)
        }
    }
        private set

    val preferredTrackNameChange = EventStream<String>()
    var preferredTrackName by Delegates.observable("") { _, oldValue, newValue ->
        if (oldValue != newValue) {
            preferredTrackNameChange.setValue(newValue)
        }
    }
        private set

    /**
     * Public and writable, but assigning it directly skips both persistence and the
     * preferredTrackName recomputation that setUserSelection performs.
     */
    @JvmField var userSelection = ""

    init {
        // At construction userSelection is still empty and no metadata exists yet, so passing the
        // configured default saves nothing and preferredTrackNameCheck returns that default.
        if (getUserSelection().isEmpty()) {
            setUserSelection(configuration.preferredAudioTrackName ?: "")
        }
    }

    override fun dispose() {
        super.dispose()
        // Runs before the streams are disposed, so listeners still receive the emptied track list.
        enabledTracks = listOf()
        listOf(selectionAvailableChange, enabledTracksChange, preferredTrackNameChange)
            .forEach { it.dispose() }
        videometadata = null
    }

    fun getUserSelection(): String {
        val preferredAudioTrackName = preferences.getString("preferredAudioTrackName")
        // A stored non-empty preference wins over the in-memory selection; cleanPreferredTrack
        // makes this fall back to userSelection.
        return if (!preferredAudioTrackName.isNullOrEmpty()) preferredAudioTrackName else userSelection
    }

    // Resolves the track to use: the user's selection if it is enabled, else the default track, else the first one.
    fun preferredTrackNameCheck(selection: String): String {
        val defaultAudioTrackIdTrack = videometadata?.defaultAudioTrackId ?: ""
        val defautTrack = enabledTracks.firstOrNull { it.id == defaultAudioTrackIdTrack }
        val defaultAudioTrackName = defautTrack?.selector ?: ""
        // Example: selectors "en" and "fr", with the metadata default id matching "fr": the
        // fallback is "fr"; with no id match it is "en"; with no tracks it is "".
        val fallbackTrack = if (defaultAudioTrackName.isEmpty()) {
            enabledTracks.firstOrNull()?.selector ?: ""
        } else {
            defaultAudioTrackName
        }

        // When selection is unavailable, the user's choice is ignored and a non-empty configured
        // default beats the fallback.
        if (!selectionAvailableCheck()) {
            return if (configuration.preferredAudioTrackName.isNotEmpty()) configuration.preferredAudioTrackName else fallbackTrack
        }

        // Example: selection "de" is not among enabled selectors, so the first entry is null and
        // the fallback is returned.
        return listOf(
            enabledTracks.firstOrNull { it.selector == selection }?.selector,
            fallbackTrack
        ).firstOrNull { !it.isNullOrEmpty() } ?: ""
    }

    fun receiveVideoData(oldMetadata: VideoMetadataClean?, new: VideoMetadataClean) {
        videometadata = new
        // Metadata and tracks must be stored before the check below, since preferredTrackNameCheck
        // and selectionAvailableCheck read both.
        this.enabledTracks = new.audioTracks.toList()
        preferredTrackName = preferredTrackNameCheck(getUserSelection())
        selectionAvailable = selectionAvailableCheck()
    }

    fun setUserSelection(value: String) {
        // The configured default is only persisted once the user has made a selection before
        if (userSelection.isNotEmpty() || configuration.preferredAudioTrackName != value) {
            preferences.saveString("preferredAudioTrackName", value)
        }
        // Assigned after the persistence test, because that test depends on whether a selection
        // existed before.
        userSelection = value
        preferredTrackName = preferredTrackNameCheck(value)
        // An empty selection is reported to the listener as "disabled".
        configuration.divaListener?.onAudioTrackSelected(if (value.isEmpty()) "disabled" else value)
    }

    fun selectionAvailableCheck(): Boolean {
        if (videometadata?.capabilities?.userAudioSelection != true) return false
        // True only when the metadata allows user selection and at least two tracks are enabled.
        return enabledTracks.size > 1
    }

    fun cleanPreferredTrack() {
        preferences.removeKey("preferredAudioTrackName")
    }
}
