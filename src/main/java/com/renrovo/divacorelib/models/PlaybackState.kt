/*
 * Carries two mutable playback flags, Chromecast and HDR mode, with no defaults.
 */
package com.renrovo.divacorelib.models

data class PlaybackState(
    var chromecastMode: Boolean,
    var hdrMode: Boolean
)
