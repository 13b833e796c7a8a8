package com.renrovo.divacorelib.domain.thumbnail

import U1.c_2

// true if any period has an image adaptation set (track type 4)
fun c_2.hasImageAdaptationSet(): Boolean {
    // The same period and adaptation-set scan as findTiles, stopping at the first image set.
    for (c in 0 until m.size) {
        for (adaptationSet in b(c).c) {
            if (adaptationSet.b == 4) {
                return true
            }
        }
    }
    return false
}
