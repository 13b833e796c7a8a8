/*
 * Pairs an audio track's id with its display name as a plain value type.
 */
package com.renrovo.divaboadapter.feedpublisher.model

data class AudioTrack(val id: String, val displayName: String)
