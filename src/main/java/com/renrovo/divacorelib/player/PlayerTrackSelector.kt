package com.renrovo.divacorelib.player

import android.content.Context
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.BandwidthMeter
import com.google.common.collect.ImmutableList

open class PlayerTrackSelector private constructor(context: Context, private val selections: StartingBitrateFactory) :
    DefaultTrackSelector(context, selections) {

    constructor(context: Context) : this(context, StartingBitrateFactory())

    /**
     * The starting bitrate in bits per second: an adaptive selection made after it is set takes its first track as if
     * the bandwidth were this (later choices follow the bandwidth meter); null starts from the meter's estimate.
     */
    var startingBitrate: Int?
        get() = selections.startingBitrate
        set(value) { selections.startingBitrate = value }

    private class StartingBitrateFactory : AdaptiveTrackSelection.Factory() {
        var startingBitrate: Int? = null

        override fun createAdaptiveTrackSelection(group: TrackGroup, tracks: IntArray, type: Int, bandwidthMeter: BandwidthMeter,
                                                  adaptationCheckpoints: ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint>): AdaptiveTrackSelection {
            val start = startingBitrate?.toLong() ?: return super.createAdaptiveTrackSelection(group, tracks, type, bandwidthMeter, adaptationCheckpoints)
            var first = true
            // The selection's first estimate is the starting bitrate.
            val meter = object : BandwidthMeter by bandwidthMeter {
                override fun getBitrateEstimate(): Long = if (first) start.also { first = false } else bandwidthMeter.bitrateEstimate
            }
            return super.createAdaptiveTrackSelection(group, tracks, type, meter, adaptationCheckpoints)
        }
    }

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
