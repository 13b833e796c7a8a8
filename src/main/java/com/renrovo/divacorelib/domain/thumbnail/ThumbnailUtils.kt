package com.renrovo.divacorelib.domain.thumbnail

import androidx.media3.exoplayer.dash.manifest.DashManifest

// true if any period has an image adaptation set (track type 4)
fun DashManifest.hasImageAdaptationSet(): Boolean {
    // The same period and adaptation-set scan as findTiles, stopping at the first image set.
    for (c in 0 until periodCount) {
        for (adaptationSet in getPeriod(c).adaptationSets) {
            if (adaptationSet.type == 4) {
                return true
            }
        }
    }
    return false
}
