/*
 * Turns player UI and playback happenings into named analytics events and passes them to the
 * tracking calls inherited from PlayerAnalytics. Most public methods build a small parameter map
 * from fixed key constants and call track. Video events go through trackVideo instead, which drops
 * them during an ad phase and adds an HDR type. Both paths read services reached through the
 * ServiceLocator, and track drops every event while that locator or its video metadata service is
 * absent. A few flags and one timestamp pair open calls with close calls, so some close events
 * depend on an earlier open. The overridden computePlatformParams and computeVideoProtection hooks
 * build maps of display mode, player mode, orientation, video id and DRM type for the base class.
 */
package com.renrovo.divamobilelib.services

import app.analytics4.PlayerAnalytics
import app.config6.AnalyticOverlayDataModel
import app.config6.Chapter
import com.renrovo.divacorelib.models.HdrType as HdrMode
import app.logging4.AppLogger
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoMetadataExtended
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.utils.ServiceLocator
import java.util.Date
import java.util.Locale

/**
 * The locator may be null. In that case track drops every event, computePlatformParams returns an
 * empty map, and trackVideo skips the ad check and takes its HDR type from the stored metadata or
 * the default.
 */
class AnalyticsDispatcher(val modulesProvider: ServiceLocator?) : PlayerAnalytics() {

    /**
     * Second source for the HDR type and the video protection value, read only when the metadata
     * service's extended metadata gives nothing.
     */
    private var currentVideoMetaData: VideoMetadataExtended? = null
    /**
     * Set by trackSettingsOpen and cleared by trackSettingsClose, so a close is forwarded to the
     * base class at most once per open.
     */
    private var isSettingsPanelOpen = false
    /**
     * Pairs trackTimelineOpen with trackTimelineClose: each sends at most one event until the
     * other one has run.
     */
    private var alternateTimelineOpened = false
    /**
     * Wall-clock milliseconds of the last trackModalVideoOpen call. trackModalVideoClose measures
     * from it and does not reset it, so repeated closes all count from the same open.
     */
    private var modalVideoOpenTs: Long = 0

    override fun trackVideo(type: String, repeatable: Boolean, params: Map<String, Any>) {
        // With no locator or no advertisement module, the ad check is skipped and the event goes
        // on.
        val advertisementModule = modulesProvider?.mobileAdvertisementModule
        // don't track playerEvent during ad
        if (advertisementModule != null && advertisementModule.isAdPhase) return

        // The HDR type is resolved in three steps: the service's extended metadata, then
        // currentVideoMetaData, then HdrMode.none. So every video event that passes the ad check
        // carries hdr_type, for example the stored type when the service has no preferred source
        // yet.
        var hdrType = modulesProvider?.videoMetadataService?.newVideoMetadataExtended?.preferredVideoSource?.hdrType
        if (hdrType == null) {
            hdrType = currentVideoMetaData?.preferredVideoSource?.hdrType
        }

        if (hdrType == null) {
            hdrType = HdrMode.none
        }
        // Map plus builds a new map and leaves the caller's map unchanged. The appended pair
        // replaces any hdr_type the caller already put in params, and the enum's name is sent as
        // text.
        super.trackVideo(type, repeatable, params + (ANALYTIC_KEY_HDR_TYPE to hdrType.name))
    }

    /**
     * Gate for every non-video event sent from this class: the event reaches the base tracker only
     * while the locator and its video metadata service exist.
     */
    override fun track(
        type: String,
        unique: Boolean,
        vararg eventArguments: Map<String, Any>
    ) {
        // A null locator and a null service both land here, because the ?. chain yields null for
        // either; the event is logged and lost, not queued.
        if (modulesProvider?.videoMetadataService == null)
            AppLogger.logError("VideoMetadataService for analytics NOT initialized - event will not track")
        else
            super.track(type, unique, *eventArguments)
    }

    /**
     * Maps a zero-based milestone index to a quarter mark: 0 gives video_milestone_25, 1 gives
     * video_milestone_50 and 2 gives video_milestone_75. Null, negative values and 3 or more are
     * logged as "Wrong milestone number" and send nothing. Valid milestones go through trackVideo,
     * so they are dropped during ads and carry hdr_type.
     */
    fun trackVideoMilestone(value: Int?, params: Map<String, Any>) {
        val event = when {
            value == 0 -> {
                "video_milestone_25"
            }
            value == 1 -> { // track half way
                "video_milestone_50"
            }
            value == 2 -> {
                "video_milestone_75"
            }
            else -> null
        }

        if (event == null) {
            AppLogger.logError("Wrong milestone number: $value")
            return
        }
        trackVideo(event, false, params)
    }

    /**
     * Picks one of three event names. The modal name wins whenever the current display mode is
     * known and modal, even if isMulticamContext is true; for example, modal mode with the flag
     * set still sends modalvideo_vr_enable. With no locator, service or mode, only the flag
     * decides.
     */
    fun track360VrEnable(isMulticamContext: Boolean) {
        val activityModule = modulesProvider?.activityService
        val currentDisplayMode = activityModule?.currentVideoDisplayMode
        val eventName = when {
            // These null checks repeat the ?. chain above so that isModal is called only on a
            // non-null mode.
            modulesProvider != null
                    && activityModule != null
                    && currentDisplayMode != null
                    && currentDisplayMode.isModal() -> "modalvideo_vr_enable"
            isMulticamContext -> "multicam_video360_vr_enable"
            else -> "video360_vr_enable"
        }

        track(eventName, false, emptyMap())
    }

    /**
     * Same name choice as track360VrEnable, using the disable names and unique = false.
     */
    fun track360VrDisable(isMulticamContext: Boolean) {
        val activityModule = modulesProvider?.activityService
        val currentDisplayMode = activityModule?.currentVideoDisplayMode
        val eventName = when {
            modulesProvider != null
                    && activityModule != null
                    && currentDisplayMode != null
                    && currentDisplayMode.isModal() -> "modalvideo_vr_disable"
            isMulticamContext -> "multicam_video360_vr_disable"
            else -> "video360_vr_disable"
        }

        track(eventName, false, emptyMap())
    }

    /**
     * Same three-way choice. Unlike enable and disable, this method and the next two VR methods
     * pass unique = true to track.
     */
    fun track360VrButtonClick(isMulticamContext: Boolean) {
        val activityModule = modulesProvider?.activityService
        val currentDisplayMode = activityModule?.currentVideoDisplayMode
        val eventName = when {
            modulesProvider != null
                    && activityModule != null
                    && currentDisplayMode != null
                    && currentDisplayMode.isModal() -> "modalvideo_video360_vr_button_click"
            isMulticamContext -> "multicam_video360_vr_button_click"
            else -> "video360_vr_button_click"
        }

        track(eventName, true, emptyMap())
    }

    /**
     * Same choice as the button click. The modal name here is modalvideo_vr_button_close_click,
     * without the video360 part that the modal button-click name has.
     */
    fun track360VrButtonCloseClick(isMulticamContext: Boolean) {
        val activityModule = modulesProvider?.activityService
        val currentDisplayMode = activityModule?.currentVideoDisplayMode
        val eventName = when {
            modulesProvider != null
                    && activityModule != null
                    && currentDisplayMode != null
                    && currentDisplayMode.isModal() -> "modalvideo_vr_button_close_click"
            isMulticamContext -> "multicam_video360_vr_button_close_click"
            else -> "video360_vr_button_close_click"
        }

        track(eventName, true, emptyMap())
    }

    /**
     * Same choice again; the interaction names are sent with unique = true.
     */
    fun track360VrInteraction(isMulticamContext: Boolean) {
        val activityModule = modulesProvider?.activityService
        val currentDisplayMode = activityModule?.currentVideoDisplayMode
        val eventName = when {
            modulesProvider != null
                    && activityModule != null
                    && currentDisplayMode != null
                    && currentDisplayMode.isModal() -> "modalvideo_vr_interaction"
            isMulticamContext -> "multicam_video360_vr_interaction"
            else -> "video360_vr_interaction"
        }

        track(eventName, true, emptyMap())
    }

    /**
     * The menu open, close, close-click and click events carry no parameters of their own; each
     * passes an empty map.
     */
    fun trackMenuOpen() {
        track(MENU_PANEL_OPEN, false, HashMap())
    }

    fun trackMenuCloseClick() {
        track(MENU_PANEL_CLOSE_CLICK, true, HashMap())
    }

    fun trackMenuClose() {
        track(MENU_PANEL_CLOSE, false, HashMap())
    }

    fun trackMenuClick() {
        track(MENU, true, HashMap())
    }

    /**
     * overlayId is sent under overlay_id.
     */
    fun trackMenuItemClick(overlayId: String) {
        track(MENU_ITEM_CLICK, true, mapOf(ANALYTIC_KEY_OVERLAY_ID to overlayId))
    }

    /**
     * All three chapter browser events report controlbar_type "full". The list click is a separate
     * event from list open and list close, and only the click is sent with unique = true.
     */
    fun trackChapterBrowserOpen() {
        val params = mapOf(ANALYTIC_KEY_CONTROLBAR_TYPE to CONTROLBAR_TYPE_FULL)
        track(CONTROLBAR_CHAPTER_LIST_CLICK, true, params)
    }

    fun trackChapterBrowserClosed() {
        val params = mapOf(ANALYTIC_KEY_CONTROLBAR_TYPE to CONTROLBAR_TYPE_FULL)
        track(CONTROLBAR_CHAPTER_LIST_CLOSE, false, params)
    }

    fun trackChapterBrowserOpened() {
        val params = mapOf(ANALYTIC_KEY_CONTROLBAR_TYPE to CONTROLBAR_TYPE_FULL)
        track(CONTROLBAR_CHAPTER_LIST_OPEN, false, params)
    }

    /**
     * The chapter's start and end are sent as their time values, together with the title and the
     * fixed full controlbar type.
     */
    fun trackChapterSelected(chapter: Chapter) {
        val params = mapOf(
            ANALYTIC_KEY_CHAPTER_TITLE to chapter.title,
            ANALYTIC_KEY_CHAPTER_START_TIME to chapter.startTime.time,
            ANALYTIC_KEY_CHAPTER_END_TIME to chapter.endTime.time,
            ANALYTIC_KEY_CONTROLBAR_TYPE to CONTROLBAR_TYPE_FULL
        )
        track(CONTROLBAR_CHAPTER_ITEM_CLICK, true, params)
    }

    /**
     * With no map given, track receives an empty vararg array.
     */
    fun trackPipOpen() {
        track(PIP_OPEN, false)
    }

    fun trackPipClose() {
        track(PIP_CLOSE, false)
    }

    fun trackEnterFullscreen() {
        track(ENTER_FULLSCREEN, false, HashMap())
    }

    fun trackExitFullscreen() {
        track(EXIT_FULLSCREEN, false, HashMap())
    }

    fun trackEnterZoomMode() {
        track(ENTER_ZOOMMODE, true, HashMap())
    }

    fun trackExitZoomMode() {
        track(EXIT_ZOOMMODE, true, HashMap())
    }

    /**
     * The controlbar type comes from getControlbarType with the three flags, and it is the only
     * parameter sent.
     */
    fun trackFullscreenWithButton(isAtscActive: Boolean, is360Mode: Boolean, shouldHideSurfaceForVoiceOver: Boolean) {
        val controlbarType = getControlbarType(isAtscActive, is360Mode, shouldHideSurfaceForVoiceOver)
        val params = mapOf(ANALYTIC_KEY_CONTROLBAR_TYPE to controlbarType)
        track(FULLSCREEN_BUTTON_CLICK, true, params)
    }

    /**
     * Marks the panel open before the base call, then also sends settings_open through this
     * class's track, which is subject to the metadata-service gate.
     */
    override fun trackSettingsOpen() {
        isSettingsPanelOpen = true
        super.trackSettingsOpen()
        track(SETTINGS_OPEN, false, HashMap())
    }

    override fun trackSettingsClose() {
        // A close with no prior open, or a second close, returns here and skips the base call.
        if (!isSettingsPanelOpen) return
        isSettingsPanelOpen = false
        super.trackSettingsClose()
    }

    fun trackMulticamOpen(type: String) {
        track(MULTICAM_OPEN, false, mapOf(ANALYTIC_KEY_MULTICAM_TYPE to type))
    }

    /**
     * secondsSpent is divided by 1000 with integer division and sent as a string: 4500 becomes
     * "4", 999 becomes "0", and null is treated as 0 and sent as "0".
     */
    fun trackMulticamClose(type: String, secondsSpent: Long?) {
        val closedSeconds = secondsSpent ?: 0L
        val params = mapOf(
            ANALYTIC_KEY_MULTICAM_TYPE to type,
            ANALYTIC_KEY_SECTION_TIME_SPENT to (closedSeconds / 1000).toString()
        )
        track(MULTICAM_CLOSE, false, params)
    }

    /**
     * Each multicam event reports the caller's type under multicam_type. Clicks pass unique =
     * true; open, close and field close pass false.
     */
    fun trackMulticamCloseClick(type: String) {
        track(MULTICAM_CLOSE_CLICK, true, mapOf(ANALYTIC_KEY_MULTICAM_TYPE to type))
    }

    fun trackMulticamFieldClose(type: String) {
        track(MULTICAM_FIELD_CLOSE, false, mapOf(ANALYTIC_KEY_MULTICAM_TYPE to type))
    }

    fun trackMulticamFieldCloseClick(type: String) {
        track(MULTICAM_FIELD_CLOSE_CLICK, true, mapOf(ANALYTIC_KEY_MULTICAM_TYPE to type))
    }

    fun trackMulticamFieldClick(type: String) {
        track(MULTICAM_FIELD_CLICK, true, mapOf(ANALYTIC_KEY_MULTICAM_TYPE to type))
    }

    /**
     * The plugin's tag is sent under analytic_tag.
     */
    fun trackMenuPluginButtonClick(analyticTag: String) {
        track(MENU_PANEL_PLUGIN_BUTTON_CLICK, true, mapOf(ANALYTIC_KEY_ANALYTIC_TAG to analyticTag))
    }

    /**
     * errorCode is sent as an Int, not as text.
     */
    fun trackErrorEntitlement(errorCode: Int) {
        val params = mapOf(ANALYTIC_KEY_ERROR_CODE to errorCode)
        track(ENTITLEMENT_ERROR, false, params)
    }

    fun trackErrorVideoMetadata() {
        track(VIDEO_METADATA_ERROR, false)
    }

    /**
     * The error code and description both go under fixed keys of the ssai_error event.
     */
    fun trackErrorDai(errorCode: Int, description: String) {
        val params = mapOf(
            ANALYTIC_KEY_ERROR_CODE to errorCode,
            ANALYTIC_KEY_ERROR_DESCRIPTION to description
        )
        track(SSAI_AD_ERROR, false, params)
    }

    fun trackCommentaryClick(playbyplayType: String?, pbpTime: String) {
        // A null or empty type is reported as "generic". A non-empty type is sent as given.
        val type = if (playbyplayType.isNullOrEmpty()) "generic" else playbyplayType
        // overlay_id is always the constant "commentary" here. The resolved type and pbpTime go
        // under the play-by-play keys, and pbpTime is sent unchanged.
        val params = mapOf(
            ANALYTIC_KEY_OVERLAY_ID to ANALYTIC_KEY_COMMENTARY,
            ANALYTIC_KEY_PLAYBYPLAY_TYPE to type,
            ANALYTIC_KEY_PLAYBYPLAY_TIME to pbpTime
        )
        track(COMMENTARY_CLICK, true, params)
    }

    /**
     * Same as trackCommentaryClick except for the event name. The 360 variant below differs in the
     * same way.
     */
    fun trackCommentaryMulticamClick(playbyplayType: String?, pbpTime: String) {
        // A null or empty type is reported as "generic". A non-empty type is sent as given.
        val type = if (playbyplayType.isNullOrEmpty()) "generic" else playbyplayType
        val params = mapOf(
            ANALYTIC_KEY_OVERLAY_ID to ANALYTIC_KEY_COMMENTARY,
            ANALYTIC_KEY_PLAYBYPLAY_TYPE to type,
            ANALYTIC_KEY_PLAYBYPLAY_TIME to pbpTime
        )
        track(COMMENTARY_MULTICAM_CLICK, true, params)
    }

    fun trackCommentaryMulticam360Click(playbyplayType: String?, pbpTime: String) {
        // A null or empty type is reported as "generic". A non-empty type is sent as given.
        val type = if (playbyplayType.isNullOrEmpty()) "generic" else playbyplayType
        val params = mapOf(
            ANALYTIC_KEY_OVERLAY_ID to ANALYTIC_KEY_COMMENTARY,
            ANALYTIC_KEY_PLAYBYPLAY_TYPE to type,
            ANALYTIC_KEY_PLAYBYPLAY_TIME to pbpTime
        )
        track(COMMENTARY_MULTICAM360_CLICK, true, params)
    }

    /**
     * Timeline clicks send the type as given, with no null or empty fallback like the commentary
     * clicks have.
     */
    fun trackTimelineClick(playByPlayType: String) {
        val params = mapOf(ANALYTIC_KEY_PLAYBYPLAY_TYPE to playByPlayType)
        track(ALTERNATE_TIMELINE_ITEM_CLICK, true, params)
    }

    fun trackTimelineMulticamClick(playByPlayType: String) {
        val params = mapOf(ANALYTIC_KEY_PLAYBYPLAY_TYPE to playByPlayType)
        track(ALTERNATE_TIMELINE_MULTICAM_CLICK, true, params)
    }

    fun trackTimelineMulticam360Click(playByPlayType: String) {
        val params = mapOf(ANALYTIC_KEY_PLAYBYPLAY_TYPE to playByPlayType)
        track(ALTERNATE_TIMELINE_MULTICAM360_CLICK, true, params)
    }

    /**
     * Sends no parameters and passes unique = true.
     */
    fun trackTimelineSwipeNavigation() {
        track(ALTERNATE_TIMELINE_SWIPE_NAVIGATION, true)
    }

    /**
     * A repeated open with no close in between sends nothing.
     */
    fun trackTimelineOpen() {
        if (!alternateTimelineOpened) {
            alternateTimelineOpened = true
            track(ALTERNATE_TIMELINE_OPEN, false)
        }
    }

    /**
     * Sends only when an open was recorded. timeSpent goes out as the Int given, with no division,
     * unlike the multicam and overlay close methods.
     */
    fun trackTimelineClose(timeSpent: Int) {
        if (alternateTimelineOpened) {
            alternateTimelineOpened = false
            val params = mapOf(ANALYTIC_KEY_SECTION_TIME_SPENT to timeSpent)
            track(ALTERNATE_TIMELINE_CLOSE, false, params)
        }
    }

    /**
     * The Chromecast state events pass unique = false; only trackChromecastClick passes true.
     */
    fun trackChromecastOpen() {
        track(CHROMECAST_OPEN, false)
    }

    fun trackChromecastClose() {
        track(CHROMECAST_CLOSE, false)
    }

    fun trackChromecastForeground() {
        track(CHROMECAST_FOREGROUND, false)
    }

    fun trackChromecastBackground() {
        track(CHROMECAST_BACKGROUND, false)
    }

    fun trackChromecastClick() {
        track(CHROMECAST_CLICK, true)
    }

    fun trackCommentaryOpen() {
        track(COMMENTARY_OPEN, false, mapOf(ANALYTIC_KEY_OVERLAY_ID to ANALYTIC_KEY_COMMENTARY))
    }

    /**
     * time_spent is forwarded as the caller's string, without conversion.
     */
    fun trackCommentaryClose(time_spent: String) {
        val params = mapOf(
            ANALYTIC_KEY_OVERLAY_ID to ANALYTIC_KEY_COMMENTARY,
            ANALYTIC_KEY_SECTION_TIME_SPENT to time_spent
        )
        track(COMMENTARY_CLOSE, false, params)
    }

    /**
     * The type and time go under the same play-by-play keys the commentary clicks use.
     */
    fun trackEnhancedTimelineListItemClick(type: String, time: String) {
        val params = mapOf(ANALYTIC_KEY_PLAYBYPLAY_TYPE to type, ANALYTIC_KEY_PLAYBYPLAY_TIME to time)
        track(ENHANCED_TIMELINE_LIST_ITEM_CLICK, true, params)
    }

    fun trackEnhancedTimelineListCloseClick() {
        track(ENHANCED_TIMELINE_LIST_CLOSE_CLICK, true)
    }

    /**
     * The CC menu open and close events pass unique = false; the button click passes true.
     */
    fun trackSettingsCcAtMenuOpen() {
        track(CCAT_MENU_OPEN, false, HashMap())
    }

    fun trackSettingsCcAtMenuClose() {
        track(CCAT_MENU_CLOSE, false, HashMap())
    }

    fun trackSettingsCcAtButtonClick() {
        track(CCAT_MENU_BUTTON_CLICK, true, HashMap())
    }

    /**
     * Merges all given maps into one with DivaUtils.MapUtils.mergeMaps and sends the result as a
     * video event, so the ad-phase drop and hdr_type apply. With no maps, mergeMaps receives an
     * empty array.
     */
    fun trackVideoPlaybackInfoEvent(vararg params: Map<String, Any>) {
        val mergedParams = DivaUtils.MapUtils.mergeMaps(*params)
        trackVideo(VIDEO_PLAYBACK_INFO_EVENT, false, mergedParams)
    }

    /**
     * Same as trackVideoPlaybackInfoEvent, but for the video_seek event.
     */
    fun trackVideoSeek(vararg params: Map<String, Any>) {
        val mergedParams = DivaUtils.MapUtils.mergeMaps(*params)
        trackVideo(VIDEO_SEEK, false, mergedParams)
    }

    fun trackWatchTogetherActive() {
        track(WATCH_TOGETHER_ACTIVE, false)
    }

    /**
     * The open time is stored before tracking, so a later close measures from it even if track
     * drops this open event.
     */
    fun trackModalVideoOpen() {
        modalVideoOpenTs = Date().time
        track(MODALVIDEO_OPEN, false, emptyMap())
    }

    fun trackModalVideoClose() {
        // The elapsed milliseconds are divided by 1000 with integer division: opening at 10000 and
        // closing at 73500 gives "63". The literal key equals ANALYTIC_KEY_SECTION_TIME_SPENT.
        val ts = ((Date().time - modalVideoOpenTs) / 1000).toString()
        track(MODALVIDEO_CLOSE, false, mapOf("section_time_spent" to ts))
    }

    fun trackModalVideoCloseClick() {
        track(MODALVIDEO_CLOSE_CLICK, true, emptyMap())
    }

    /**
     * The video list id is sent under overlay_id, next to the item's video id and the list type.
     */
    fun trackEOPRecommendationOtherClick(vlType: String, vlItemId: String, vlId: String) {
        track(ENDOFPLAY_RECOMMENDATION_OTHER_CLICK, true, mapOf(
            ANALYTIC_KEY_VIDEOLIST_ITEM_VIDEO_ID to vlItemId,
            ANALYTIC_KEY_OVERLAY_ID to vlId,
            ANALYTIC_KEY_VIDEOLIST_TYPE to vlType
        ))
    }

    fun trackEOPMenuItemClick(menuId: String) {
        track(ENDOFPLAY_MENU_ITEM_CLICK, true, mapOf(ANALYTIC_KEY_OVERLAY_ID to menuId))
    }

    fun trackEOPHighlightsItemClick() {
        track(ENDOFPLAY_HIGHLIGHTS_ITEM_CLICK, true, HashMap())
    }

    /**
     * The map is mutable so the item video id can be added only when videoId is not null. Without
     * it, only overlay_id and videolist_type are sent.
     */
    fun trackEndOfPlayAutoVideoPlay(videoId: String?, vlType: String, vlId: String) {
        val params = mutableMapOf(
            ANALYTIC_KEY_OVERLAY_ID to vlId,
            ANALYTIC_KEY_VIDEOLIST_TYPE to vlType
        )
        if (videoId != null)
            params[ANALYTIC_KEY_VIDEOLIST_ITEM_VIDEO_ID] = videoId
        track(ENDOFPLAY_AUTO_VIDEO_PLAY, false, params)
    }

    /**
     * The four alert methods send the same two parameters. They differ only in event name and in
     * the unique flag, which is true for the two click events.
     */
    fun trackAlertOpen(videoId: String, alertType: String) {
        val params = mapOf(
            ANALYTIC_KEY_SELECTED_VIDEO_ID to videoId,
            ANALYTIC_KEY_ALERT_TYPE to alertType
        )
        track(ALERT_OPEN, false, params)
    }

    fun trackAlertClose(videoId: String, alertType: String) {
        val params = mapOf(
            ANALYTIC_KEY_SELECTED_VIDEO_ID to videoId,
            ANALYTIC_KEY_ALERT_TYPE to alertType
        )
        track(ALERT_CLOSE, false, params)
    }

    fun trackAlertCloseClick(videoId: String, alertType: String) {
        val params = mapOf(
            ANALYTIC_KEY_SELECTED_VIDEO_ID to videoId,
            ANALYTIC_KEY_ALERT_TYPE to alertType
        )
        track(ALERT_CLOSE_CLICK, true, params)
    }

    fun trackAlertClick(videoId: String, alertType: String) {
        val params = mapOf(
            ANALYTIC_KEY_SELECTED_VIDEO_ID to videoId,
            ANALYTIC_KEY_ALERT_TYPE to alertType
        )
        track(ALERT_CLICK, true, params)
    }

    /**
     * The e-commerce open and close events pass unique = false; icon click, close click and
     * notification click pass true.
     */
    fun trackEcommerceIconClick() {
        track(ECOMMERCE_ICON_CLICK, true)
    }

    fun trackEcommerceNotificationOpen() {
        track(ECOMMERCE_NOTIFICATION_OPEN, false)
    }

    fun trackEcommerceNotificationClose() {
        track(ECOMMERCE_NOTIFICATION_CLOSE, false)
    }

    fun trackEcommerceNotificationCloseClick() {
        track(ECOMMERCE_NOTIFICATION_CLOSE_CLICK, true)
    }

    /**
     * The id goes under the literal key "extId", not under a companion constant.
     */
    fun trackEcommerceNotificationClick(extid: String) {
        track(ECOMMERCE_NOTIFICATION_CLICK, true, mapOf("extId" to extid))
    }

    /**
     * The overlay id, template and mode are read from the model and sent as they are.
     */
    fun trackOverlayOpen(overlayData: AnalyticOverlayDataModel) {
        val params = mapOf(
            ANALYTIC_KEY_OVERLAY_ID to overlayData.overlayIdValue,
            ANALYTIC_KEY_OVERLAY_TEMPLATE to overlayData.overlayTemplateValue,
            ANALYTIC_KEY_OVERLAY_MODE to overlayData.overlayModeValue
        )
        track(OVERLAY_OPEN, false, params)
    }

    /**
     * timeSpentValue is divided by 1000 before sending, so 12000 is sent as 12.
     */
    fun trackOverlayClose(overlayData: AnalyticOverlayDataModel) {
        val params = mapOf(
            ANALYTIC_KEY_OVERLAY_ID to overlayData.overlayIdValue,
            ANALYTIC_KEY_OVERLAY_TEMPLATE to overlayData.overlayTemplateValue,
            ANALYTIC_KEY_OVERLAY_MODE to overlayData.overlayModeValue,
            ANALYTIC_KEY_SECTION_TIME_SPENT to overlayData.timeSpentValue / 1000
        )
        track(OVERLAY_CLOSE, false, params)
    }

    /**
     * Builds the shared parameters. video_display_mode is always set; player_mode,
     * display_orientation and videoId are set only when their source has a value. isHighlights
     * overrides whatever display mode the activity service reports.
     */
    private fun computeDefaultParams(videoMetadata: VideoMetadataClean?, activityModule: ActivityService, isHighlights: Boolean = false): Map<String, Any> {
        val params = HashMap<String, Any>()

        // let's report videoDisplayMode
        params[ANALYTIC_KEY_VIDEO_DISPLAY_MODE] = if (isHighlights) {
            VIDEO_MODE_HIGHLIGHTS
        } else {
            // The when is used as a value and has no else, so it must list every display mode.
            // Adding a mode to VideoDisplayMode needs a new branch here, or this will not compile.
            when (activityModule.currentVideoDisplayMode) {
                ActivityService.VideoDisplayMode.MULTIVIEW -> VIDEO_MODE_MULTIVIEW
                ActivityService.VideoDisplayMode.MODE_360 -> VIDEO_MODE_360
                ActivityService.VideoDisplayMode.MODE_VR -> VIDEO_MODE_VR
                ActivityService.VideoDisplayMode.MODE_SINGLE -> VIDEO_MODE_SINGLE
                ActivityService.VideoDisplayMode.CHROMECAST -> VIDEO_MODE_CHROMECAST
                ActivityService.VideoDisplayMode.MULTICAM -> VIDEO_MODE_MULTICAM
                ActivityService.VideoDisplayMode.MULTICAM_360 -> VIDEO_MODE_MULTICAM360
                ActivityService.VideoDisplayMode.MODAL -> VIDEO_MODE_MODAL
                ActivityService.VideoDisplayMode.MODAL_360 -> VIDEO_MODE_MODAL360
                ActivityService.VideoDisplayMode.MODAL_VR -> VIDEO_MODE_MODALVR
                ActivityService.VideoDisplayMode.UNKNOWN -> VIDEO_MODE_UNKNOWN
            }
        }

        // let's report the player mode
        modulesProvider?.playerModel?.getModeName()?.let {
            params[ANALYTIC_KEY_PLAYER_MODE] = it
        }

        // let's report orientation (only if defined)
        when (activityModule.currentOrientation) {
            // Any other orientation leaves the key out rather than sending a default.
            ActivityService.DisplayOrientation.PORTRAIT -> params[ANALYTIC_KEY_DISPLAY_ORIENTATION] =
                ANALYTIC_VALUE_PORTRAIT
            ActivityService.DisplayOrientation.LANDSCAPE -> params[ANALYTIC_KEY_DISPLAY_ORIENTATION] =
                ANALYTIC_VALUE_LANDSCAPE
            else -> {
            }
        }
        // The video id is read from the metadata passed in, which computePlatformParams takes from
        // the service's videoMetadata.
        videoMetadata?.videoId?.let {
            params[ANALYTIC_KEY_VIDEO_ID] = it
        }
        return params
    }

    /**
     * Returns an empty map when there is no locator. Otherwise it passes the highlights module's
     * mode flag through, so highlights playback reports "highlights" as its display mode.
     */
    override fun computePlatformParams(): Map<String, Any> {
        modulesProvider?.let {
            val videoMetadata = it.videoMetadataService.videoMetadata
            val activityModule = it.activityService
            return computeDefaultParams(videoMetadata, activityModule, isHighlights = it.highlightsModule.isHighlightMode)
        }

        return emptyMap()
    }

    override fun computeVideoProtection(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // Returns an empty map, with no video_protection key, only when the service's
        // videoMetadata and the stored metadata's videoMetadata are both null.
        if (modulesProvider?.videoMetadataService?.videoMetadata == null &&
            currentVideoMetaData?.videoMetadata == null) {
            return params
        }

        // Source order: first the service's extended metadata, then currentVideoMetaData.
        val metadata = modulesProvider?.videoMetadataService?.newVideoMetadataExtended ?: currentVideoMetaData
        // Any null step yields "none". Otherwise the DRM type's text is lowercased with the
        // default locale, so a type printing as "ABC" is sent as "abc".
        val video_protection = metadata?.preferredVideoSource?.drm?.type?.toString()?.lowercase(Locale.getDefault()) ?: "none"
        params[ANALYTIC_KEY_VIDEO_PROTECTION] = video_protection
        return params
    }

    // constants
    companion object {
        // Event keys
        internal const val ALERT_CLICK = "alert_click"
        internal const val ALERT_CLOSE = "alert_close"
        internal const val ALERT_CLOSE_CLICK = "alert_close_click"
        internal const val ALERT_OPEN = "alert_open"
        internal const val ALTERNATE_TIMELINE_CLOSE = "alternate_timeline_close"
        internal const val ALTERNATE_TIMELINE_ITEM_CLICK = "alternate_timeline_item_click"
        internal const val ALTERNATE_TIMELINE_MULTICAM360_CLICK = "alternate_timeline_multicam360_click"
        internal const val ALTERNATE_TIMELINE_MULTICAM_CLICK = "alternate_timeline_multicam_click"
        internal const val ALTERNATE_TIMELINE_OPEN = "alternate_timeline_open"
        internal const val ALTERNATE_TIMELINE_SWIPE_NAVIGATION = "alternate_timeline_swipe_navigation"
        internal const val CCAT_MENU_BUTTON_CLICK = "ccat_menu_button_click"
        internal const val CCAT_MENU_CLOSE = "ccat_menu_close"
        internal const val CCAT_MENU_OPEN = "ccat_menu_open"
        internal const val CHROMECAST_BACKGROUND = "chromecast_background"
        internal const val CHROMECAST_CLICK = "chromecast_click"
        internal const val CHROMECAST_CLOSE = "chromecast_close"
        internal const val CHROMECAST_FOREGROUND = "chromecast_foreground"
        internal const val CHROMECAST_OPEN = "chromecast_open"
        internal const val COMMENTARY_CLICK = "commentary_click"
        internal const val COMMENTARY_CLOSE = "commentary_close"
        internal const val COMMENTARY_MULTICAM360_CLICK = "commentary_multicam360_click"
        internal const val COMMENTARY_MULTICAM_CLICK = "commentary_multicam_click"
        internal const val COMMENTARY_OPEN = "commentary_open"
        /**
         * The string value, not the constant name, is what reaches the tracker; this one is
         * "controlbar_chapter_list_item_click".
         */
        internal const val CONTROLBAR_CHAPTER_ITEM_CLICK = "controlbar_chapter_list_item_click"
        internal const val CONTROLBAR_CHAPTER_LIST_CLICK = "controlbar_chapter_list_click"
        internal const val CONTROLBAR_CHAPTER_LIST_CLOSE = "controlbar_chapter_list_close"
        internal const val CONTROLBAR_CHAPTER_LIST_OPEN = "controlbar_chapter_list_open"
        internal const val ECOMMERCE_ICON_CLICK = "ecommerce_icon_click"
        internal const val ECOMMERCE_NOTIFICATION_CLICK = "ecommerce_notification_click"
        internal const val ECOMMERCE_NOTIFICATION_CLOSE = "ecommerce_notification_close"
        internal const val ECOMMERCE_NOTIFICATION_CLOSE_CLICK = "ecommerce_notification_close_click"
        internal const val ECOMMERCE_NOTIFICATION_OPEN = "ecommerce_notification_open"
        /**
         * The sent value joins "videoplay" without an underscore.
         */
        internal const val ENDOFPLAY_AUTO_VIDEO_PLAY = "endofplay_auto_videoplay"
        internal const val ENDOFPLAY_HIGHLIGHTS_ITEM_CLICK = "endofplay_highlights_item_click"
        internal const val ENDOFPLAY_MENU_ITEM_CLICK = "endofplay_menu_item_click"
        internal const val ENDOFPLAY_RECOMMENDATION_OTHER_CLICK = "endofplay_recommendation_other_click"
        internal const val ENHANCED_TIMELINE_LIST_CLOSE_CLICK = "enhanced_timeline_list_close_click"
        internal const val ENHANCED_TIMELINE_LIST_ITEM_CLICK = "enhanced_timeline_list_item_click"
        internal const val ENTITLEMENT_ERROR = "entitlement_error"
        internal const val ENTER_FULLSCREEN = "enter_fullscreen"
        internal const val ENTER_ZOOMMODE = "enter_zoommode"
        internal const val EXIT_FULLSCREEN = "exit_fullscreen"
        internal const val EXIT_ZOOMMODE = "exit_zoommode"
        internal const val FULLSCREEN_BUTTON_CLICK = "fullscreen_button_click"
        /**
         * Sent as "menu_click", although the constant is named MENU.
         */
        internal const val MENU = "menu_click"
        internal const val MENU_ITEM_CLICK = "menu_item_click"
        internal const val MENU_PANEL_CLOSE = "menu_close"
        internal const val MENU_PANEL_CLOSE_CLICK = "menu_close_click"
        internal const val MENU_PANEL_OPEN = "menu_open"
        internal const val MENU_PANEL_PLUGIN_BUTTON_CLICK = "menu_panel_plugin_button_click"
        internal const val MODALVIDEO_CLOSE = "modalvideo_close"
        internal const val MODALVIDEO_CLOSE_CLICK = "modalvideo_close_click"
        internal const val MODALVIDEO_OPEN = "modalvideo_open"
        internal const val MULTICAM_CLOSE = "multicam_close"
        internal const val MULTICAM_CLOSE_CLICK = "multicam_close_click"
        internal const val MULTICAM_FIELD_CLICK = "multicam_field_click"
        internal const val MULTICAM_FIELD_CLOSE = "multicam_field_close"
        internal const val MULTICAM_FIELD_CLOSE_CLICK = "multicam_field_close_click"
        internal const val MULTICAM_OPEN = "multicam_open"
        internal const val PIP_CLOSE = "pip_close"
        internal const val PIP_OPEN = "pip_open"
        internal const val SETTINGS_OPEN = "settings_open"
        /**
         * Sent as "ssai_error", which is what trackErrorDai reports.
         */
        internal const val SSAI_AD_ERROR = "ssai_error"
        internal const val VIDEO_METADATA_ERROR = "videometadata_error"
        internal const val VIDEO_PLAYBACK_INFO_EVENT = "video_playback_info_event"
        internal const val VIDEO_SEEK = "video_seek"
        internal const val WATCH_TOGETHER_ACTIVE = "watch_together_active"
        internal const val OVERLAY_OPEN = "overlay_open"
        internal const val OVERLAY_CLOSE = "overlay_close"
        // Event arguments
        internal const val ANALYTIC_KEY_ALERT_TYPE = "alert_type"
        internal const val ANALYTIC_KEY_ANALYTIC_TAG = "analytic_tag"
        internal const val ANALYTIC_KEY_CHAPTER_END_TIME = "chapter_endtime"
        internal const val ANALYTIC_KEY_CHAPTER_START_TIME = "chapter_starttime"
        internal const val ANALYTIC_KEY_CHAPTER_TITLE = "chapter_title"
        /**
         * Used as the value of overlay_id in the commentary events, not as a key.
         */
        internal const val ANALYTIC_KEY_COMMENTARY = "commentary"
        internal const val ANALYTIC_KEY_CONTROLBAR_TYPE = "controlbar_type"
        internal const val ANALYTIC_KEY_DISPLAY_ORIENTATION = "display_orientation"
        internal const val ANALYTIC_KEY_ERROR_CODE = "error_code"
        internal const val ANALYTIC_KEY_ERROR_DESCRIPTION = "error_description"
        internal const val ANALYTIC_KEY_HDR_TYPE = "hdr_type"
        internal const val ANALYTIC_KEY_MULTICAM_TYPE = "multicam_type"
        internal const val ANALYTIC_KEY_OVERLAY_ID = "overlay_id"
        internal const val ANALYTIC_KEY_OVERLAY_TEMPLATE = "overlay_template"
        internal const val ANALYTIC_KEY_OVERLAY_MODE = "overlay_mode"
        internal const val ANALYTIC_KEY_PLAYER_MODE = "player_mode"
        internal const val ANALYTIC_KEY_PLAYBYPLAY_TIME = "playbyplay_time"
        internal const val ANALYTIC_KEY_PLAYBYPLAY_TYPE = "playbyplay_type"
        /**
         * Shared by the multicam, timeline, commentary, modal video and overlay close events, each
         * of which handles its time unit in its own way.
         */
        internal const val ANALYTIC_KEY_SECTION_TIME_SPENT = "section_time_spent"
        internal const val ANALYTIC_KEY_SELECTED_VIDEO_ID = "selected_video_id"
        internal const val ANALYTIC_KEY_VIDEO_DISPLAY_MODE = "video_display_mode"
        /**
         * Unlike the other keys, this one is camel case: "videoId".
         */
        internal const val ANALYTIC_KEY_VIDEO_ID = "videoId"
        internal const val ANALYTIC_KEY_VIDEO_PROTECTION = "video_protection"
        internal const val ANALYTIC_KEY_VIDEOLIST_ITEM_VIDEO_ID = "videolist_item_video_id"
        internal const val ANALYTIC_KEY_VIDEOLIST_TYPE = "videolist_type"
        // Constants
        internal const val ANALYTIC_VALUE_LANDSCAPE = "landscape"
        internal const val ANALYTIC_VALUE_PORTRAIT = "portrait"
        /**
         * The only controlbar_type value the chapter methods send.
         */
        internal const val CONTROLBAR_TYPE_FULL = "full"
        /**
         * The VIDEO_MODE values are what computeDefaultParams sends under video_display_mode.
         * "highlights" is chosen by the highlights flag, not by a display mode.
         */
        internal const val VIDEO_MODE_SINGLE = "single"
        internal const val VIDEO_MODE_MULTIVIEW = "multiview"
        internal const val VIDEO_MODE_360 = "360"
        internal const val VIDEO_MODE_VR = "vr"
        internal const val VIDEO_MODE_CHROMECAST = "chromecast"
        internal const val VIDEO_MODE_MULTICAM = "multicam"
        internal const val VIDEO_MODE_MULTICAM360 = "multicam_360"
        internal const val VIDEO_MODE_HIGHLIGHTS = "highlights"
        internal const val VIDEO_MODE_MODAL = "modal"
        internal const val VIDEO_MODE_MODAL360 = "modal_360"
        internal const val VIDEO_MODE_MODALVR = "modal_vr"
        internal const val VIDEO_MODE_UNKNOWN = "unknown"
    }
}
