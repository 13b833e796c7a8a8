/*
 * Groups bitrate preferences with the ad-block, highlight-mode and audio-track settings, all
 * required.
 */
package com.renrovo.divaboadapter.settings.model

data class Configuration(
    val bitratePreferences: BitratePreferences,
    val detectAdBlock: Boolean,
    val highlightMode: String,
    val preferredAudioTrackName: String
)
