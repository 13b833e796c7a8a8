/*
 * Holds one video's metadata as a single value with read-only properties, where the nullable ones
 * may be absent and all others must be given at construction.
 */
package com.renrovo.divaboadapter.feedpublisher.model

import java.math.BigInteger

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property, and the
 * three BigInteger values can hold numbers of any size without overflowing.
 */
data class FeedPublisherVideoMetadata(
    val alternateId: String?,
    val assetState: String,
    val audioTracks: List<AudioTrack>,
    val camId: String?,
    val capabilities: Capabilities,
    val categories: Categories,
    val customAttributes: Map<String, String>,
    val description: String?,
    val event: Event,
    val expectedDuration: BigInteger,
    val image: String?,
    val is360: Boolean,
    val isMultistream: Boolean,
    val isPrivate: Boolean,
    val kind: String?,
    val melmetix: Melmetix,
    val mode360: String,
    val originSource: String?,
    val postroll: String?,
    val preroll: String?,
    val programDateTime: Long,
    val sources: List<Source>,
    val subtitle: String?,
    val tags: Tags,
    val thirdPartyContentProvider: String?,
    val title: String,
    val translations: Translations,
    val trimIn: BigInteger,
    val trimOut: BigInteger,
    val videoId: String
)
