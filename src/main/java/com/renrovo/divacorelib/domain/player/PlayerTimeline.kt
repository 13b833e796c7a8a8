package com.renrovo.divacorelib.domain.player

import K1.L_2
import com.renrovo.diva.media3.common.B_2
import com.renrovo.diva.media3.exoplayer.ExoPlayer

fun ExoPlayer.absolutePositionMs(): Long {
    val timeline = s()
    // -9223372036854775807L marks an unset time
    if (timeline.q()) return -9223372036854775807L

    val window = B_2.c_2()
    timeline.o(R(), window)

    // When window.f is unset, the position is measured from W(window.p) instead.
    val elapsedInsideWindow = v()
    return window.f
        .takeIf { it != -9223372036854775807L }
        ?.let { it + elapsedInsideWindow }
        ?: (L_2.W(window.p) + elapsedInsideWindow)
}
