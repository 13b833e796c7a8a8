package com.renrovo.divacorelib.domain.player

import com.renrovo.diva.media3.common.n_2

fun n_2.toPlayerFormat() : PlayerFormat{
    // A null a becomes an empty descriptionURL, so the result never holds null.
    return PlayerFormat(w , v, a ?: "")
}
