/*
 * Holds one track's id, label, language and mode, all nullable.
 */
package app.config6

import config.DivaTrackMode as CCTrackMode

data class CCTrack(
    val id: String?,
    val label: String?,
    val language: String?,
    val mode: CCTrackMode?
)
