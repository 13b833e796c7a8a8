package com.renrovo.divacorelib.player

import android.content.Context
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

open class PlayerTrackSelector(context: Context) : DefaultTrackSelector(context) {

    /**
     * Selects the track of the given type (C.TRACK_TYPE_*, 3 for text) whose label or language is
     * the id; false when the current media maps no such track.
     */
    fun selectTrack(id: String, trackType: Int): Boolean {
        val info = currentMappedTrackInfo ?: return false
        for (renderer in 0 until info.rendererCount) {
            if (info.getRendererType(renderer) != trackType) continue
            val groups = info.getTrackGroups(renderer)
            for (g in 0 until groups.length) {
                val group = groups[g]
                for (t in 0 until group.length) {
                    val format = group.getFormat(t)
                    if (format.label == id || format.language == id) {
                        setParameters(buildUponParameters().setRendererDisabled(renderer, false)
                            .setOverrideForType(TrackSelectionOverride(group, t)))
                        return true
                    }
                }
            }
        }
        return false
    }
}
