/*
 * Chooses the selected closed-caption track name from a preference saved under a fixed key, the
 * configured default and whether the current video allows captions. receiveVideoData and
 * setAndMemorize both end by refreshing the selection. Changes to enabled and to the selection are
 * published on their event streams, which dispose closes.
 */
package com.renrovo.divamobilelib.services

import com.renrovo.divacorelib.domain.shared.DivaConfiguration
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divamobilelib.events.EventStream
import kotlin.properties.Delegates

class CCTrackSelectionService(val preferences: PreferencesService, val configuration: DivaConfiguration): DivaService() {
    private var videometadata: VideoMetadataClean? = null

    var enabled: Boolean = false
        private set
    val enabledChange: EventStream<Boolean> = EventStream()

    // Reads always go to the stored preferences; the field only keeps the last value set
    private var ccTrackPreferred:String? = preferences.getString("preferredClosedCaptionTrackName")
        get()= preferences.getString("preferredClosedCaptionTrackName")
        set(value) {
            if(value == field )
                return
            field = value
        }

    /**
     * Listeners are notified only when the value really changes.
     */
    var ccTrackSelected:String by Delegates.observable("") { _, oldValue,newValue ->
        if (oldValue != newValue)
            ccTrackSelectedChange.value = newValue
    }

    val ccTrackSelectedChange = EventStream<String>()

    /**
     * The configured default is used only with no saved preference and captions enabled, and it is
     * then kept because the next line returns. A saved preference is selected while enabled and
     * cleared otherwise, e.g. "en" with enabled false selects "".
     */
    fun ccTrackSelectedUpdate() {
        if (ccTrackPreferred == null && enabled && configuration.preferredCCTrackName.isNotEmpty())
            ccTrackSelected = configuration.preferredCCTrackName ?: ""

        ccTrackSelected = ccTrackPreferred?.run{ if(enabled)this else "" } ?: return
    }

    fun cleanPreferredTrack(){
        preferences.removeKey("preferredClosedCaptionTrackName")
    }

    override fun dispose() {
        super.dispose()
        ccTrackSelectedChange.dispose()
        enabledChange.dispose()
    }

    fun enabledUpdate(){
        // Missing metadata or capability counts as enabled; the stream receives the value on every
        // call, even if unchanged.
        val new = videometadata?.capabilities?.cc ?: true
        enabled = new
        enabledChange.value = new
    }

    fun receiveVideoData(oldValue: VideoMetadataClean?, new: VideoMetadataClean){
        videometadata = new
        // Enabled state is recomputed on the first update and on a capability change. The selection is refreshed on
        // every update.
        if(oldValue == null || oldValue.capabilities != new.capabilities){
            enabledUpdate()
        }
        ccTrackSelectedUpdate()
    }

    fun setAndMemorize(value: String?) {
        ccTrackPreferred = value
        preferences.saveString("preferredClosedCaptionTrackName", value)
        // A null or blank choice is reported to the listener as "disabled".
        val hasToNotify = if (value.isNullOrBlank()) "disabled" else value
        configuration.divaListener?.onClosedCaptionTrackSelected(hasToNotify)
        ccTrackSelectedUpdate()
    }

}
