package com.renrovo.divamobilelib.services.PushEngine

import com.renrovo.divacorelib.models.SyncDataPanelsClean

/**
 * A data-overlay track the push engine keeps in step with the video: the track's id, the overlay
 * it currently shows (set by the push engine as the video time passes) and its panel settings.
 */
interface OverlayTrack {
    val trackId: String
    var dataOverlay: DataOverlay?
    var settings: SyncDataPanelsClean?
    fun dispose()
}
