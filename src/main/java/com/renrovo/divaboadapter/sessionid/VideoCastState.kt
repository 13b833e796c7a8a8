/*
 * Map key for the store; data-class equality makes equal id-and-flag pairs match.
 */
package com.renrovo.divaboadapter.sessionid

internal data class VideoCastState(
    val videoId: String,
    val castSession: Boolean
)
