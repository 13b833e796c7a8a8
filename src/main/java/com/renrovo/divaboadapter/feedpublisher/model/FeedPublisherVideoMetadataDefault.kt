package com.renrovo.divaboadapter.feedpublisher.model

import java.math.BigInteger

/**
 * @Description This file refers to FeedPublisher Video Metadata with Default Values
 */
// region FeedPublisherVideoMetadataDefault
data class FeedPublisherVideoMetadataDefault(
    val alternateId: String = "",
    val assetState: String = "",
    val audioTracks: List<AudioTrack> = emptyList(),
    val camId: String = "",
    val capabilities: Capabilities = Capabilities(true, true, true, true, true, true, true, true),
    val categories: Categories = Categories(null, null, null, null, null, null, null, null, null, null),
    val customAttributes: Map<String, String> = emptyMap(),
    val description: String = "",
    val event: Event = Event(null, null),
    val expectedDuration: BigInteger = BigInteger.ZERO,
    val image: String = "",
    val is360: Boolean = false,
    val isMultistream: Boolean = false,
    val isPrivate: Boolean = false,
    val kind: String = "",
    val melmetix: Melmetix = Melmetix(null),
    val mode360: String = "",
    val originSource: String = "",
    val postroll: String = "",
    val preroll: String = "",
    val programDateTime: Long = 0L,
    val sources: List<Source> = emptyList(),
    val subtitle: String = "",
    val tags: Tags = Tags(),
    val thirdPartyContentProvider: String = "",
    val title: String = "",
    val translations: Translations = Translations(),
    val trimIn: BigInteger = BigInteger.ZERO,
    val trimOut: BigInteger = BigInteger.ZERO,
    val videoId: String = ""
)

// endregion

/**
 * Maps every field by name onto FeedPublisherVideoMetadata; the only renamed one is isMultistream,
 * which becomes multistream. A field added to both classes must also be added here, or it is left
 * out of the result.
 */
fun FeedPublisherVideoMetadataDefault.toFinal(): FeedPublisherVideoMetadata = FeedPublisherVideoMetadata(
        alternateId = this.alternateId,
        assetState = this.assetState,
        audioTracks = this.audioTracks,
        camId = this.camId,
        capabilities = this.capabilities,
        categories = this.categories,
        customAttributes = this.customAttributes,
        description = this.description,
        event = this.event,
        expectedDuration = this.expectedDuration,
        image = this.image,
        is360 = this.is360,
        isMultistream = this.isMultistream,
        isPrivate = this.isPrivate,
        kind = this.kind,
        melmetix = this.melmetix,
        mode360 = this.mode360,
        originSource = this.originSource,
        postroll = this.postroll,
        preroll = this.preroll,
        programDateTime = this.programDateTime,
        sources = this.sources,
        subtitle = this.subtitle,
        tags = this.tags,
        thirdPartyContentProvider = this.thirdPartyContentProvider,
        title = this.title,
        translations = this.translations,
        trimIn = this.trimIn,
        trimOut = this.trimOut,
        videoId = this.videoId
)
