package com.renrovo.divaboadapter.feedpublisher.model

/**
 * Maps every field by name onto FeedPublisherVideoMetadata. A field added to both classes must also
 * be added here, or it is left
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
