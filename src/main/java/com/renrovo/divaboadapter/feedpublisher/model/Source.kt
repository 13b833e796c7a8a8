/*
 * Describes one playable stream of a video: its format, URI, DRM attributes keyed by string, and
 * an optional origin.
 */
package com.renrovo.divaboadapter.feedpublisher.model

data class Source(
    val daiType: String,
    val drm: Map<String, DrmAttributes>,
    val dvrType: String,
    val format: String,
    val hdrType: String,
    val name: String,
    val offset: Int,
    val uri: String,
    val origin: String?
)
