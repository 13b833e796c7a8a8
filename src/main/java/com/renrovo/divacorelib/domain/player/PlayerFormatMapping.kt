package com.renrovo.divacorelib.domain.player

import androidx.media3.common.Format

fun Format.toPlayerFormat() : PlayerFormat{
    // A null id becomes an empty descriptionURL, so the result never holds null.
    return PlayerFormat(height, width, id ?: "")
}
