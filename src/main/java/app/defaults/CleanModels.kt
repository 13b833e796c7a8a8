/*
 * Turns the nullable models of the video library into their non-null Clean counterparts. Each
 * converter except one builds the matching default model and copy()s over it, taking the source
 * value when it is non-null and the default's value otherwise. Only null triggers the fallback, so
 * a false, zero or empty value from the source is kept. Nested objects and lists go through the
 * sibling converters here: a null nested object or list takes the default's whole one, while a
 * present list is mapped item by item. A few fields, such as ids, uri and key/value pairs, are
 * copied with no fallback.
 */
package app.defaults

import com.renrovo.divacorelib.models.*
import com.renrovo.divacorelib.models.VideoSource
import com.renrovo.divacorelib.models.VideoSourceDrm
import java.math.BigDecimal

/**
 * Nested parts are converted by their own converters, so each present source is filled from
 * defaultVideoSource. Example: sources null keeps the default's sources, but an empty sources list
 * maps to an empty list and does not fall back.
 */
fun VideoMetadata.toVideoMetadataClean(): VideoMetadataClean {
    // The default is built per call from videoId; copy sets videoId again, so the result carries
    // the source's id even if the default's differs.
    val default = defaultVideoMetadata(videoId)
    return default.copy(
        videoId = videoId,
        title = title ?: default.title,
        subtitle = subtitle ?: default.subtitle,
        image = image ?: default.image,
        eventId = eventId ?: default.eventId,
        programDateTime = programDateTime ?: default.programDateTime,
        trimIn = trimIn ?: default.trimIn,
        trimOut = trimOut ?: default.trimOut,
        expectedDuration = expectedDuration ?: default.expectedDuration,
        assetState = assetState ?: default.assetState,
        stereoMode = stereoMode ?: default.stereoMode,
        ad = ad ?: default.ad,
        sources = sources?.map { it.toVideoSourceClean() } ?: default.sources,
        audioTracks = audioTracks?.map { it.toAudioTrackClean() } ?: default.audioTracks,
        defaultAudioTrackId = defaultAudioTrackId ?: default.defaultAudioTrackId,
        dvrType = dvrType ?: default.dvrType,
        capabilities = capabilities?.toCapabilitiesClean() ?: default.capabilities,
        rokuBifProvision = rokuBifProvision?.toRokuBifProvisionClean() ?: default.rokuBifProvision,
        skipIntervals = skipIntervals?.map { it.toSkipIntervalClean() } ?: default.skipIntervals,
        upNext = upNext?.toUpNextClean() ?: default.upNext,
        related = related?.toRelatedClean() ?: default.related,
        customDataPanels = customDataPanels?.map { it.toCustomDataPanelClean() } ?: default.customDataPanels,
        multicam = multicam?.toMulticamClean() ?: default.multicam,
        overlayThumbnailUrl = overlayThumbnailUrl ?: default.overlayThumbnailUrl,
        videoLists = videoLists?.map { it.toVideoListClean() } ?: default.videoLists,
        socialSharing = socialSharing?.toSocialSharingClean() ?: default.socialSharing,
        customActions = customActions?.map { it.toCustomActionClean() } ?: default.customActions,
        customAttributes = customAttributes ?: default.customAttributes,
        recommendation = recommendation?.toRecommendationClean() ?: default.recommendation,
        behaviour = behaviour?.toBehaviourClean() ?: default.behaviour,
        vttThumbnails = vttThumbnails ?: default.vttThumbnails
    )
}

/**
 * uri, format, daiType and hdrType are copied with no fallback; name, drm and offset fall back to
 * defaultVideoSource, and a present drm is converted field by field through toVideoSourceDrmClean.
 */
fun VideoSource.toVideoSourceClean(): VideoSourceClean {
    val default = defaultVideoSource()
    return default.copy(
        uri = uri,
        format = format,
        name = name ?: default.name,
        drm = drm?.toVideoSourceDrmClean() ?: default.drm,
        daiType = daiType,
        hdrType = hdrType,
        offset = offset ?: default.offset
    )
}

/**
 * id, selector and label are copied with no fallback, so the default only supplies any other
 * fields AudioTrackClean has.
 */
fun AudioTrack.toAudioTrackClean(): AudioTrackClean {
    val default = defaultAudioTrack()
    return default.copy(
        id = id,
        selector = selector,
        label = label
    )
}

/**
 * Each capability flag falls back on its own, so a source that sets only score keeps that score
 * and takes the default's value for the other fifteen fields set here.
 */
fun Capabilities.toCapabilitiesClean(): CapabilitiesClean {
    val default = defaultCapabilities()
    return default.copy(
        score = score ?: default.score,
        alternateCommentary = alternateCommentary ?: default.alternateCommentary,
        relevantCommentary = relevantCommentary ?: default.relevantCommentary,
        chapters = chapters ?: default.chapters,
        commentary = commentary ?: default.commentary,
        timeline = timeline ?: default.timeline,
        title = title ?: default.title,
        multicam = multicam ?: default.multicam,
        multicam360 = multicam360 ?: default.multicam360,
        dataPanels = dataPanels ?: default.dataPanels,
        snapStats = snapStats ?: default.snapStats,
        vr = vr ?: default.vr,
        cc = cc ?: default.cc,
        userAudioSelection = userAudioSelection ?: default.userAudioSelection,
        wallclock = wallclock ?: default.wallclock,
        videoQuality = videoQuality ?: default.videoQuality
    )
}

/**
 * Each of the three bif fields falls back alone; a source with only bifHD keeps it and takes bifSD
 * and bifFHD from defaultRokuBifProvision.
 */
fun RokuBifProvision.toRokuBifProvisionClean(): RokuBifProvisionClean {
    val default = defaultRokuBifProvision()
    return default.copy(
        bifSD = bifSD ?: default.bifSD,
        bifHD = bifHD ?: default.bifHD,
        bifFHD = bifFHD ?: default.bifFHD
    )
}

/**
 * start and end are copied with no fallback; of the four fields set, only autoHide and label fall
 * back to defaultSkipInterval.
 */
fun SkipInterval.toSkipIntervalClean(): SkipIntervalClean {
    val default = defaultSkipInterval()
    return default.copy(
        start = start,
        end = end,
        autoHide = autoHide ?: default.autoHide,
        label = label ?: default.label
    )
}

/**
 * All four fields fall back separately, so an UpNext with every field null yields a copy equal to
 * defaultUpNext().
 */
fun UpNext.toUpNextClean(): UpNextClean {
    val default = defaultUpNext()
    return default.copy(
        itemId = itemId ?: default.itemId,
        title = title ?: default.title,
        caption = caption ?: default.caption,
        imageUrl = imageUrl ?: default.imageUrl
    )
}

/**
 * imageFormat is mapped between the two enums by constant name through valueOf, which throws
 * IllegalArgumentException when RelatedClean.ImageFormat has no constant of that name. Each item
 * goes through toRelatedItemClean.
 */
fun Related.toRelatedClean(): RelatedClean {
    val default = defaultRelated()
    return default.copy(
        rowTitle = rowTitle ?: default.rowTitle,
        imageFormat = imageFormat?.let { RelatedClean.ImageFormat.valueOf(it.name) } ?: default.imageFormat,
        items = items?.map { it.toRelatedItemClean() } ?: default.items
    )
}

/**
 * feedUrl, menu, id and pollingInterval each fall back to defaultCustomDataPanel when null.
 */
fun CustomDataPanel.toCustomDataPanelClean(): CustomDataPanelClean {
    val default = defaultCustomDataPanel()
    return default.copy(
        feedUrl = feedUrl ?: default.feedUrl,
        menu = menu ?: default.menu,
        id = id ?: default.id,
        pollingInterval = pollingInterval ?: default.pollingInterval
    )
}

/**
 * The per-video multicam block; its four fields fall back separately. It is a different type from
 * MulticamSetting, whose VR flag is named isVREnabledFor360video.
 */
fun Multicam.toMulticamClean(): MulticamClean {
    val default = defaultMulticam()
    return default.copy(
        videoListUrl = videoListUrl ?: default.videoListUrl,
        enable360Cameras = enable360Cameras ?: default.enable360Cameras,
        enableVRFor360Cameras = enableVRFor360Cameras ?: default.enableVRFor360Cameras,
        pitchViewEnabled = pitchViewEnabled ?: default.pitchViewEnabled
    )
}

/**
 * All thirteen fields fall back one by one. behaviour is taken as it is, with no converter, unlike
 * the behaviour of VideoMetadata.
 */
fun VideoList.toVideoListClean(): VideoListClean {
    val default = defaultVideoList()
    return default.copy(
        feedUrl = feedUrl ?: default.feedUrl,
        videoListId = videoListId ?: default.videoListId,
        menu = menu ?: default.menu,
        message = message ?: default.message,
        messageNoVideo = messageNoVideo ?: default.messageNoVideo,
        id = id ?: default.id,
        behaviour = behaviour ?: default.behaviour,
        highlightColor = highlightColor ?: default.highlightColor,
        highlightColorLight = highlightColorLight ?: default.highlightColorLight,
        pollingInterval = pollingInterval ?: default.pollingInterval,
        redirectOnClick = redirectOnClick ?: default.redirectOnClick,
        isRecommended = isRecommended ?: default.isRecommended,
        template = template ?: default.template
    )
}

/**
 * The two exclusion lists are taken whole: a present list, even an empty one, replaces the
 * default's list rather than being merged with it.
 */
fun SocialSharing.toSocialSharingClean(): SocialSharingClean {
    val default = defaultSocialSharing()
    return default.copy(
        message = message ?: default.message,
        excludedSharingApps = excludedSharingApps ?: default.excludedSharingApps,
        excludedNativeSharingApps = excludedNativeSharingApps ?: default.excludedNativeSharingApps
    )
}

/**
 * actionId and icon fall back separately to defaultCustomAction.
 */
fun CustomAction.toCustomActionClean(): CustomActionClean {
    val default = defaultCustomAction()
    return default.copy(
        actionId = actionId ?: default.actionId,
        icon = icon ?: default.icon
    )
}

/**
 * The five recommendation fields fall back one by one, so setting only feedUrl keeps the default's
 * videoListId, autoLoadTime, sortList and redirectOnClick.
 */
fun Recommendation.toRecommendationClean(): RecommendationClean {
    val default = defaultRecommendation()
    return default.copy(
        feedUrl = feedUrl ?: default.feedUrl,
        videoListId = videoListId ?: default.videoListId,
        autoLoadTime = autoLoadTime ?: default.autoLoadTime,
        sortList = sortList ?: default.sortList,
        redirectOnClick = redirectOnClick ?: default.redirectOnClick
    )
}

/**
 * Eight fields fall back directly; endOfPlay, a nested object, goes through
 * toBehaviourEndOfPlayClean when present and otherwise takes the default's whole endOfPlay.
 */
fun Behaviour.toBehaviourClean(): BehaviourClean {
    val default = defaultBehaviour()
    return default.copy(
        spoilerMode = spoilerMode ?: default.spoilerMode,
        seekInterval = seekInterval ?: default.seekInterval,
        seekSpeed1 = seekSpeed1 ?: default.seekSpeed1,
        seekSpeed2 = seekSpeed2 ?: default.seekSpeed2,
        seekSpeed3 = seekSpeed3 ?: default.seekSpeed3,
        autoEoPTime = autoEoPTime ?: default.autoEoPTime,
        externalStreamingEnabled = externalStreamingEnabled ?: default.externalStreamingEnabled,
        timelineMode = timelineMode ?: default.timelineMode,
        endOfPlay = endOfPlay?.toBehaviourEndOfPlayClean() ?: default.endOfPlay
    )
}

/**
 * The default is built from culture, and culture is copied back with no fallback; it is the only
 * field of General set here without one.
 */
fun General.toGeneralClean(): GeneralClean {
    val default = defaultGeneral(culture)
    return default.copy(
        audioSelectionMethod = audioSelectionMethod ?: default.audioSelectionMethod,
        backgroundImage = backgroundImage ?: default.backgroundImage,
        closedCaptionSelectionMethod = closedCaptionSelectionMethod ?: default.closedCaptionSelectionMethod,
        culture = culture,
        expectedLiveDuration = expectedLiveDuration ?: default.expectedLiveDuration,
        increaseLiveDuration = increaseLiveDuration ?: default.increaseLiveDuration,
        isCommentaryBadgeVisible = isCommentaryBadgeVisible ?: default.isCommentaryBadgeVisible,
        isCommentaryFilteredByChapter = isCommentaryFilteredByChapter ?: default.isCommentaryFilteredByChapter,
        isEndOfPlayEnabled = isEndOfPlayEnabled ?: default.isEndOfPlayEnabled,
        isMiddleTimelineEventsLineEnabled = isMiddleTimelineEventsLineEnabled ?: default.isMiddleTimelineEventsLineEnabled,
        isMultiViewModeSwitchEnabled = isMultiViewModeSwitchEnabled ?: default.isMultiViewModeSwitchEnabled,
        isVideoThumbnailPreviewEnabled = isVideoThumbnailPreviewEnabled ?: default.isVideoThumbnailPreviewEnabled,
        jumpLargeGaps = jumpLargeGaps ?: default.jumpLargeGaps,
        liveBackOff = liveBackOff ?: default.liveBackOff,
        minimalLayoutWidth = minimalLayoutWidth ?: default.minimalLayoutWidth,
        pipMode = pipMode ?: default.pipMode,
        relevantCommentaryStartsVisible = relevantCommentaryStartsVisible ?: default.relevantCommentaryStartsVisible,
        resolveManifestUrl = resolveManifestUrl ?: default.resolveManifestUrl,
        smallGapLimit = smallGapLimit ?: default.smallGapLimit,
        trackVideoDataManifest = trackVideoDataManifest ?: default.trackVideoDataManifest,
        videoAnalyticsEventFrequency = videoAnalyticsEventFrequency ?: default.videoAnalyticsEventFrequency,
        timeToDisableAutoplay = timeToDisableAutoplay ?: default.timeToDisableAutoplay,
        iosOverrides = iosOverrides ?: default.iosOverrides
    )
}

/**
 * The fourteen colour fields fall back separately; a theme that sets only base2 keeps the default
 * for the other thirteen.
 */
fun Colours.toColoursClean(): ColoursClean {
    val default = defaultColours()
    return default.copy(
        base2 = base2 ?: default.base2,
        base3 = base3 ?: default.base3,
        overlayHighlightFg = overlayHighlightFg ?: default.overlayHighlightFg,
        overlayHighlightFgLight = overlayHighlightFgLight ?: default.overlayHighlightFgLight,
        chatButtonBackgroundColor = chatButtonBackgroundColor ?: default.chatButtonBackgroundColor,
        controlbarProgressBarBg = controlbarProgressBarBg ?: default.controlbarProgressBarBg,
        chromecastProgressBarBg = chromecastProgressBarBg ?: default.chromecastProgressBarBg,
        alertHighlightFg = alertHighlightFg ?: default.alertHighlightFg,
        highlightsTopBarBg = highlightsTopBarBg ?: default.highlightsTopBarBg,
        settingBtnBg = settingBtnBg ?: default.settingBtnBg,
        overlayBackgroundColor = overlayBackgroundColor ?: default.overlayBackgroundColor,
        overlayTextColor = overlayTextColor ?: default.overlayTextColor,
        overlayHighlightBackgroundColor = overlayHighlightBackgroundColor ?: default.overlayHighlightBackgroundColor,
        overlayHighlightBorderColor = overlayHighlightBorderColor ?: default.overlayHighlightBorderColor
    )
}

/**
 * alertsPath, pollingInterval, delayTime and displayTime each fall back to defaultAlerts when
 * null.
 */
fun Alerts.toAlertsClean(): AlertsClean {
    val default = defaultAlerts()
    return default.copy(
        alertsPath = alertsPath ?: default.alertsPath,
        pollingInterval = pollingInterval ?: default.pollingInterval,
        delayTime = delayTime ?: default.delayTime,
        displayTime = displayTime ?: default.displayTime
    )
}

/**
 * key and value are copied with no fallback, so the default only supplies any other fields
 * CustomPlayByPlayClean has.
 */
fun CustomPlayByPlay.toCustomPlayByPlayClean(): CustomPlayByPlayClean {
    val default = defaultCustomPlayByPlay()
    return default.copy(
        key = key,
        value = value
    )
}

/**
 * All seven ecommerce fields fall back separately to defaultEcommerce.
 */
fun Ecommerce.toEcommerceClean(): EcommerceClean {
    val default = defaultEcommerce()
    return default.copy(
        feedUrl = feedUrl ?: default.feedUrl,
        wordTag = wordTag ?: default.wordTag,
        defaultTemplate = defaultTemplate ?: default.defaultTemplate,
        ecommerceId = ecommerceId ?: default.ecommerceId,
        iconUrl = iconUrl ?: default.iconUrl,
        toleranceWindow = toleranceWindow ?: default.toleranceWindow,
        showNotificationsOnce = showNotificationsOnce ?: default.showNotificationsOnce
    )
}

/**
 * The six fields fall back one by one; setting only liveFilter keeps the default's short, medium
 * and long filters and both durations.
 */
fun Highlights.toHighlightsClean(): HighlightsClean {
    val default = defaultHighlights()
    return default.copy(
        shortFilter = shortFilter ?: default.shortFilter,
        mediumFilter = mediumFilter ?: default.mediumFilter,
        longFilter = longFilter ?: default.longFilter,
        liveFilter = liveFilter ?: default.liveFilter,
        defaultEventDuration = defaultEventDuration ?: default.defaultEventDuration,
        customEventDuration = customEventDuration ?: default.customEventDuration
    )
}

/**
 * clientId, influencerChatButtonColor, widgetThemeUrl and chatEnabled each fall back to
 * defaultMelmeTix.
 */
fun MelmeTix.toMelmeTixClean(): MelmeTixClean {
    val default = defaultMelmeTix()
    return default.copy(
        clientId = clientId ?: default.clientId,
        influencerChatButtonColor = influencerChatButtonColor ?: default.influencerChatButtonColor,
        widgetThemeUrl = widgetThemeUrl ?: default.widgetThemeUrl,
        chatEnabled = chatEnabled ?: default.chatEnabled
    )
}

/**
 * type and the eight numbered settings each fall back on their own to defaultMediaTracking.
 */
fun MediaTracking.toMediaTrackingClean(): MediaTrackingClean {
    val default = defaultMediaTracking()
    return default.copy(
        setting6 = setting6 ?: default.setting6,
        setting7 = setting7 ?: default.setting7,
        setting8 = setting8 ?: default.setting8,
        setting9 = setting9 ?: default.setting9,
        type = type ?: default.type,
        setting2 = setting2 ?: default.setting2,
        setting3 = setting3 ?: default.setting3,
        setting4 = setting4 ?: default.setting4,
        setting5 = setting5 ?: default.setting5
    )
}

/**
 * The five app-wide multicam fields fall back separately to defaultMulticamSetting.
 */
fun MulticamSetting.toMulticamSettingClean(): MulticamSettingClean {
    val default = defaultMulticamSetting()
    return default.copy(
        enable360Cameras = enable360Cameras ?: default.enable360Cameras,
        fallbackImage = fallbackImage ?: default.fallbackImage,
        fieldConfigUrl = fieldConfigUrl ?: default.fieldConfigUrl,
        isVREnabledFor360video = isVREnabledFor360video ?: default.isVREnabledFor360video,
        videoListUrl = videoListUrl ?: default.videoListUrl
    )
}

/**
 * Each of the four collections (data panels, ecommerce, editorial, play-by-play) has a name, scope
 * and enabled flag, plus configUrl and isFragmentsEnabled. Every one falls back separately, so
 * enabling a collection without naming it keeps the default name and scope.
 */
fun PushEngine.toPushEngineClean(): PushEngineClean {
    val default = defaultPushEngine()
    return default.copy(
        configUrl = configUrl ?: default.configUrl,
        dataPanelsCollectionName = dataPanelsCollectionName ?: default.dataPanelsCollectionName,
        dataPanelsScopeName = dataPanelsScopeName ?: default.dataPanelsScopeName,
        dataPanelsCollectionEnabled = dataPanelsCollectionEnabled ?: default.dataPanelsCollectionEnabled,
        eCommerceCollectionName = eCommerceCollectionName ?: default.eCommerceCollectionName,
        eCommerceScopeName = eCommerceScopeName ?: default.eCommerceScopeName,
        eCommerceCollectionEnabled = eCommerceCollectionEnabled ?: default.eCommerceCollectionEnabled,
        editorialCollectionName = editorialCollectionName ?: default.editorialCollectionName,
        editorialScopeName = editorialScopeName ?: default.editorialScopeName,
        editorialCollectionEnabled = editorialCollectionEnabled ?: default.editorialCollectionEnabled,
        isFragmentsEnabled = isFragmentsEnabled ?: default.isFragmentsEnabled,
        playByPlayCollectionName = playByPlayCollectionName ?: default.playByPlayCollectionName,
        playByPlayScopeName = playByPlayScopeName ?: default.playByPlayScopeName,
        playByPlayCollectionEnabled = playByPlayCollectionEnabled ?: default.playByPlayCollectionEnabled
    )
}

/**
 * The eight fields fall back separately; a present otherParams or trustedOrigins replaces the
 * default's whole value.
 */
fun SyncDataPanels.toSyncDataPanelsClean(): SyncDataPanelsClean {
    val default = defaultSyncDataPanels()
    return default.copy(
        dataFolderUrl = dataFolderUrl ?: default.dataFolderUrl,
        defaultTemplate = defaultTemplate ?: default.defaultTemplate,
        defaultTrack = defaultTrack ?: default.defaultTrack,
        maxLoadTime = maxLoadTime ?: default.maxLoadTime,
        otherParams = otherParams ?: default.otherParams,
        renderingFolderUrl = renderingFolderUrl ?: default.renderingFolderUrl,
        templateForTracksId = templateForTracksId ?: default.templateForTracksId,
        trustedOrigins = trustedOrigins ?: default.trustedOrigins
    )
}

/**
 * castBackground, chromecastAppID, isAirplayEnabled and useCredentials each fall back to
 * defaultVideoCast.
 */
fun VideoCast.toVideoCastClean(): VideoCastClean {
    val default = defaultVideoCast()
    return default.copy(
        castBackground = castBackground ?: default.castBackground,
        chromecastAppID = chromecastAppID ?: default.chromecastAppID,
        isAirplayEnabled = isAirplayEnabled ?: default.isAirplayEnabled,
        useCredentials = useCredentials ?: default.useCredentials
    )
}

/**
 * The nineteen buffer and live-speed fields fall back one by one, and no relation between them is
 * checked. For example, a source minBufferMs is kept even if it exceeds the maxBufferMs that ends
 * up in the result.
 */
fun AndroidPlayerConfiguration.toAndroidPlayerConfigurationClean(): AndroidPlayerConfigurationClean {
    val default = defaultAndroidPlayerConfiguration()
    return default.copy(
        bufferForPlaybackMs = bufferForPlaybackMs ?: default.bufferForPlaybackMs,
        minBufferMs = minBufferMs ?: default.minBufferMs,
        maxBufferMs = maxBufferMs ?: default.maxBufferMs,
        bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs ?: default.bufferForPlaybackAfterRebufferMs,
        targetBufferBytes = targetBufferBytes ?: default.targetBufferBytes,
        prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds ?: default.prioritizeTimeOverSizeThresholds,
        backBufferDurationMs = backBufferDurationMs ?: default.backBufferDurationMs,
        retainBackBufferFromKeyframe = retainBackBufferFromKeyframe ?: default.retainBackBufferFromKeyframe,
        liveMinSpeed = liveMinSpeed ?: default.liveMinSpeed,
        liveMaxSpeed = liveMaxSpeed ?: default.liveMaxSpeed,
        liveMinOffsetMs = liveMinOffsetMs ?: default.liveMinOffsetMs,
        liveMaxOffsetMs = liveMaxOffsetMs ?: default.liveMaxOffsetMs,
        liveTargetOffsetMs = liveTargetOffsetMs ?: default.liveTargetOffsetMs,
        behindWindowJumptolive = behindWindowJumptolive ?: default.behindWindowJumptolive,
        fallbackMinPlaybackSpeed = fallbackMinPlaybackSpeed ?: default.fallbackMinPlaybackSpeed,
        proportionalControlFactor = proportionalControlFactor ?: default.proportionalControlFactor,
        targetLiveOffsetIncrementOnRebufferMs = targetLiveOffsetIncrementOnRebufferMs ?: default.targetLiveOffsetIncrementOnRebufferMs,
        minPossibleLiveOffsetSmoothingFactor = minPossibleLiveOffsetSmoothingFactor ?: default.minPossibleLiveOffsetSmoothingFactor,
        blacklistedCodecs = blacklistedCodecs ?: default.blacklistedCodecs
    )
}

/**
 * A present headers list is mapped entry by entry through toVideoSourceDrmHeaderClean; a null list
 * takes the default's headers.
 */
fun VideoSourceDrm.toVideoSourceDrmClean(): VideoSourceDrmClean {
    val default = defaultVideoSourceDrm()
    return default.copy(
        type = type ?: default.type,
        headers = headers?.map { it.toVideoSourceDrmHeaderClean() } ?: default.headers,
        token = token ?: default.token,
        licenseUrl = licenseUrl ?: default.licenseUrl
    )
}

/**
 * The one converter here that builds its Clean type directly instead of copying a default: null
 * text fields become empty strings and null badges become false.
 */
fun RelatedItem.toRelatedItemClean() = RelatedItemClean(
    itemId = itemId ?: "",
    title = title ?: "",
    caption = caption ?: "",
    imgUrl = imgUrl ?: "",
    ccBadge = ccBadge ?: false,
    adBadge = adBadge ?: false
)

/**
 * squeezeBackTime and countdownToAutoplay fall back separately to defaultBehaviourEndOfPlay.
 */
fun BehaviourEndOfPlay.toBehaviourEndOfPlayClean(): BehaviourEndOfPlayClean {
    val default = defaultBehaviourEndOfPlay()
    return default.copy(
        squeezeBackTime = squeezeBackTime ?: default.squeezeBackTime,
        countdownToAutoplay = countdownToAutoplay ?: default.countdownToAutoplay
    )
}

/**
 * key and value fall back separately, so a header with only key set takes the default's value.
 */
fun VideoSourceDrmHeader.toVideoSourceDrmHeaderClean(): VideoSourceDrmHeaderClean {
    val default = defaultVideoSourceDrmHeader()
    return default.copy(
        key = key ?: default.key,
        value = value ?: default.value
    )
}
