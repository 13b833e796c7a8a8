/*
 * Turns player interface and playback happenings into named analytics events, sent through the
 * inherited track and trackVideo methods. Each method fixes an event type string and whether the
 * event came from a user interaction, and often attaches a small parameter map. Three mutable
 * flags remember control bar and ad state, so that open/close and start/stop events are emitted
 * only on real transitions. Callers must pair these calls, because a repeated open or start is
 * dropped until the matching close or stop arrives. Playback lifecycle and error events go through
 * trackVideo, which adds the subclass's video protection map.
 */
package app.analytics4

import com.renrovo.divacorelib.utils.DivaUtils

import kotlin.Pair

public abstract class PlayerAnalytics : AnalyticsDispatcher() {
    /**
     * Three-state flag: it is null before any control bar event, so the first open or the first
     * close after construction is reported; after that only a change of state produces an event.
     */
    var controlBarOpened: Boolean? = null
    /**
     * Set by trackAdStart and cleared by trackAdStop or trackAdManualStop; it gates those three,
     * so a stop without a prior start is ignored.
     */
    var isAdStarted = false
    /**
     * Set by trackAdSingleStart and cleared by trackAdSingleStop or trackAdManualStop; the pause,
     * resume, skip, click and fail events for a single ad do not consult it.
     */
    var isAdSingleStarted = false
    /**
     * The HDR choice is sent as the string "true" or "false", not as a Boolean value.
     */
    public fun trackPlayerOpen(isHDRChecked: Boolean) {
        this.track(
            "player_open",
            false,
            mapOf(Pair("hdr_mode", isHDRChecked.toString()))
        )
    }

    public fun trackFullMatchHighlightsClick() {
        // The empty map still counts as one vararg argument but adds no keys of its own.
        this.track("highlights_fullmatch_click", true, HashMap<String, Any>())
    }

    public fun trackReturnFromHighlights() {
        this.track("highlights_resume_click", true, HashMap<String, Any>())
    }

    /**
     * The mode string is passed through unchanged as highlights_type; its value is not checked
     * here.
     */
    public fun trackHighlightsOpen(mode: String) {
        this.track(
            "highlights_mode",
            false,
            mapOf(Pair("highlights_type", mode))
        )
    }

    /**
     * The volume is stored as a Float under player_volume, boxed into the Any-typed map.
     */
    public fun trackVolumeChange(hlsVolume: Float) {
        this.track(
            "video_volume_change",
            false,
            mapOf(Pair("player_volume", hlsVolume))
        )
    }

    public fun trackHighlightsNext() {
        this.track("highlights_next_click", true, HashMap<String, Any>())
    }

    /**
     * Reports the same event type, autoplay_disabled, as trackChainPlayAutoplayDisabled, and the
     * event has no field that tells the two apart.
     */
    public fun trackRelatedAutoplayDisabled() {
        this.track("autoplay_disabled", false, HashMap<String, Any>())
    }

    public fun trackRelatedAutostart() {
        this.track("recommendation_autoload", false, HashMap<String, Any>())
    }

    public fun trackRelatedActive() {
        this.track("recommendation_open", false, HashMap<String, Any>())
    }

    public fun trackRelatedNextClick() {
        this.track("recommendation_next_click", true, HashMap<String, Any>())
    }

    /**
     * Shares its event type with trackRelatedAutoplayDisabled; only the call site differs.
     */
    public fun trackChainPlayAutoplayDisabled() {
        this.track("autoplay_disabled", false, HashMap<String, Any>())
    }

    public fun trackChainPlayAutostart() {
        this.track("chainplay_autostart", false, HashMap<String, Any>())
    }

    public fun trackChainPlayActive() {
        this.track("chainplay_active", false, HashMap<String, Any>())
    }

    public fun trackChainPlayNextClick() {
        this.track("chainplay_next_click", true, HashMap<String, Any>())
    }

    public fun trackEndOfPlayOpen() {
        this.track("endofplay_open", false, HashMap<String, Any>())
    }

    public fun trackEndOfPlayClose() {
        this.track("endofplay_close", false, HashMap<String, Any>())
    }

    public fun trackEndOfPlayManualReplay() {
        this.track("endofplay_replay_click", true, HashMap<String, Any>())
    }

    /**
     * The controlbar_type parameter comes from getControlbarType: it is "full" only when the seek,
     * volume and live controls are all shown, and "simple" otherwise.
     */
    public fun trackControlbarGoLive(
        hideControlbarSeek: Boolean,
        hideControlbarVolume: Boolean,
        hideControlbarLive: Boolean
    ) {
        this.track(
            "controlbar_go_live",
            true,
            mapOf(
                Pair(
                    "controlbar_type",
                    this.getControlbarType(hideControlbarSeek, hideControlbarVolume, hideControlbarLive)
                )
            )
        )
    }

    /**
     * Like trackControlbarGoLive, this is marked interactive and tagged with the control bar type
     * computed from the three hide flags.
     */
    public fun trackControlbarPlay(
        hideControlbarSeek: Boolean,
        hideControlbarVolume: Boolean,
        hideControlbarLive: Boolean
    ) {
        this.track(
            "controlbar_play",
            true,
            mapOf(
                Pair(
                    "controlbar_type",
                    this.getControlbarType(hideControlbarSeek, hideControlbarVolume, hideControlbarLive)
                )
            )
        )
    }

    public fun trackControlbarPause(
        hideControlbarSeek: Boolean,
        hideControlbarVolume: Boolean,
        hideControlbarLive: Boolean
    ) {
        this.track(
            "controlbar_pause",
            true,
            mapOf(
                Pair(
                    "controlbar_type",
                    this.getControlbarType(hideControlbarSeek, hideControlbarVolume, hideControlbarLive)
                )
            )
        )
    }

    /**
     * Unlike the play and pause events, open and close are marked non-interactive.
     */
    public fun trackControlbarOpen(
        hideControlbarSeek: Boolean,
        hideControlbarVolume: Boolean,
        hideControlbarLive: Boolean
    ) {
        // An open is dropped when the bar is already recorded as open. For example, open, open,
        // close sends two events, open and close, because the second open finds controlBarOpened
        // already true.
        if (this.controlBarOpened != true) {
            this.controlBarOpened = true
            this.track(
                "controlbar_open",
                false,
                mapOf(
                    Pair(
                        "controlbar_type",
                        this.getControlbarType(hideControlbarSeek, hideControlbarVolume, hideControlbarLive)
                    )
                )
            )
        }
    }

    public fun trackControlbarClose(
        hideControlbarSeek: Boolean,
        hideControlbarVolume: Boolean,
        hideControlbarLive: Boolean
    ) {
        // Mirror of the open check: a close is dropped when the bar is already recorded as closed,
        // but the first close after construction is sent because null differs from false.
        if (this.controlBarOpened != false) {
            this.controlBarOpened = false
            this.track(
                "controlbar_close",
                false,
                mapOf(
                    Pair(
                        "controlbar_type",
                        this.getControlbarType(hideControlbarSeek, hideControlbarVolume, hideControlbarLive)
                    )
                )
            )
        }
    }

    public fun trackControlbarSeekClick(
        hideControlbarSeek: Boolean,
        hideControlbarVolume: Boolean,
        hideControlbarLive: Boolean
    ) {
        this.track(
            "controlbar_seek_click",
            true,
            mapOf(
                Pair(
                    "controlbar_type",
                    this.getControlbarType(hideControlbarSeek, hideControlbarVolume, hideControlbarLive)
                )
            )
        )
    }

    public fun trackSettingsButtonClick() {
        this.track("settings_button_click", true, HashMap<String, Any>())
    }

    /**
     * Declared open, so subclasses may replace how settings_open is reported; trackSettingsClose
     * is open as well.
     */
    public open fun trackSettingsOpen() {
        this.track("settings_open", false, HashMap<String, Any>())
    }

    public open fun trackSettingsClose() {
        this.track("settings_close", false, HashMap<String, Any>());
    }

    /**
     * No parameter map is passed, so track receives an empty vararg array and the event holds no
     * caller keys, only what the platform parameters contribute.
     */
    public fun trackMultiviewButtonClick() {
        this.track("multiview_button_click", true)
    }

    public fun trackMultiviewClose() {
        this.track("multiview_close", false)
    }

    public fun trackMultiviewExitClick() {
        this.track("multiview_exit_click", true)
    }

    public fun trackMultiviewExitCancelClick() {
        this.track("multiview_exit_cancel_click", true)
    }

    public fun trackMultiviewExitConfirmClick() {
        this.track("multiview_exit_confirm_click", true)
    }

    public fun trackMultiviewOpen() {
        this.track("multiview_open", false)
    }

    public fun trackMultiviewVideolistClose() {
        this.track("multiview_videolist_close", false)
    }

    public fun trackMultiviewVideolistCloseClick() {
        this.track("multiview_videolist_close_click", true)
    }

    public fun trackMultiviewVideolistOpen() {
        this.track("multiview_videolist_open", false)
    }

    public fun trackSettingsHDREnable() {
        this.track("settings_hdr_enable_click", true, HashMap<String, Any>())
    }

    public fun trackSettingsHDRDisable() {
        this.track("settings_hdr_disable_click", true, HashMap<String, Any>())
    }

    public fun trackStatisticButtonClick() {
        this.track("statistics_button_click", true, HashMap<String, Any>())
    }

    public fun trackStatisticListOpen() {
        this.track("statistics_list_open", false, HashMap<String, Any>())
    }

    public fun trackStatisticListClose() {
        this.track("statistics_list_close", false, HashMap<String, Any>())
    }

    public fun trackSettingsAudioButtonClick() {
        this.track("audiotrack_button_click", true, HashMap<String, Any>())
    }

    public fun trackSettingsAudioTrackListOpen() {
        this.track("audiotrack_list_open", false, HashMap<String, Any>())
    }

    public fun trackSettingsAudioTrackListClose() {
        this.track("audiotrack_list_close", false, HashMap<String, Any>())
    }

    /**
     * Both the track's value and its display name are sent, under audio_value and
     * audio_display_name.
     */
    public fun trackSettingsAudioSelection(audioValue: String, audioDisplayName: String) {
        this.track(
            "audiotrack_selection",
            true,
            mapOf(
                Pair("audio_value", audioValue),
                Pair("audio_display_name", audioDisplayName)
            )
        )
    }

    public fun trackSettingsClosedCaptionButtonClick() {
        this.track("closed_caption_button_click", true, HashMap<String, Any>())
    }

    public fun trackSettingsClosedCaptionListOpen() {
        this.track("closed_caption_list_open", false, HashMap<String, Any>())
    }

    public fun trackSettingsClosedCaptionListClose() {
        this.track("closed_caption_list_close", false, HashMap<String, Any>())
    }

    /**
     * Sends the caption value and display name under closed_caption_value and
     * closed_caption_display_name.
     */
    public fun trackSettingsCloseCaptionSelection(
        ccValue: String,
        ccDisplayName: String
    ) {
        this.track(
            "closed_caption_selection",
            true,
            mapOf(
                Pair("closed_caption_value", ccValue),
                Pair("closed_caption_display_name", ccDisplayName)
            )
        )
    }

    public fun trackEnhancedTimelineListOpen() {
        this.track("enhanced_timeline_list_open", false, HashMap<String, Any>())
    }

    /**
     * Unlike the matching open event, this passes no map at all; neither form adds caller keys.
     */
    public fun trackEnhancedTimelineListClose() {
        this.track("enhanced_timeline_list_close", false)
    }

    /**
     * The item type and time are sent as given under playbyplay_type and playbyplay_time; time is
     * a String, so no formatting happens here.
     */
    public fun trackEnhancedTimelineItemClick(type: String, time: String) {
        this.track(
            "enhanced_timeline_item_click",
            true,
            mapOf(
                Pair("playbyplay_type", type),
                Pair("playbyplay_time", time)
            )
        )
    }

    public fun trackSkipIntervalButtonPressed() {
        this.track("skip_interval_button_click", true)
    }

    public fun trackSkipIntervalOpen() {
        this.track("skip_interval_open", false)
    }

    public fun trackSkipIntervalClose() {
        this.track("skip_interval_close", false)
    }

    public fun trackSqueezeBackEnabled() {
        this.track("squeezeback_enabled", false, HashMap<String, Any>())
    }

    public fun trackSqueezeBackDisabled() {
        this.track("squeezeback_disabled", false, HashMap<String, Any>())
    }

    public fun trackSqueezeBackClick() {
        this.track("squeezeback_click", true, HashMap<String, Any>())
    }

    /**
     * The three values go under videolist_type, overlay_id and videolist_item_video_id, the same
     * keys trackEOPVideoListClick uses, so listeners can read both events the same way.
     */
    public fun trackVideoListItemClick(
        videoIdSelected: String,
        videoListType: String,
        overlayId: String
    ) {
        val params = HashMap<String, Any>()
        params["videolist_type"] = videoListType
        params["overlay_id"] = overlayId
        params["videolist_item_video_id"] = videoIdSelected
        this.track("videolist_item_click", true, DivaUtils.MapUtils.mergeMaps(params))
    }

    /**
     * vlId fills overlay_id and vlType fills videolist_type; the event type marks the click as
     * coming from the end-of-play screen.
     */
    public fun trackEOPVideoListClick(vlItemId: String, vlType: String, vlId: String) {
        this.track(
            "endofplay_videolist_item_click",
            true,
            mapOf(
                Pair("videolist_item_video_id", vlItemId),
                Pair("overlay_id", vlId),
                Pair("videolist_type", vlType)
            )
        )
    }

    public fun trackEopHighlightsOpen(mode: String) {
        this.track(
            "endofplay_highlights_mode",
            false,
            mapOf(Pair("highlights_type", mode))
        )
    }

    public fun trackHighlightsPromotionClick() {
        this.track("highlights_notification_click", true, HashMap<String, Any>());
    }

    public fun trackHighlightsPromotionHidden() {
        this.track("highlights_notification_close", false, HashMap<String, Any>())
    }

    public fun trackHighlightsPromotionShown() {
        this.track("highlights_notification_open", false, HashMap<String, Any>())
    }

    /**
     * Routed through trackVideo, so the caller's params are joined by the video protection map
     * before dispatch.
     */
    public fun trackVideoClose(params: Map<String, Any>) {
        this.trackVideo("video_close", false, params)
    }

    public fun trackVideoEnd(params: Map<String, Any>) {
        this.trackVideo("video_end", false, params)
    }

    /**
     * The default empty map lets callers omit params. A second start before trackAdStop or
     * trackAdManualStop returns at once without an event; for example start, start, stop yields
     * only ad_start and then ad_stop.
     */
    public fun trackAdStart(params: Map<String, Any> = emptyMap()) {
        if (this.isAdStarted) return
        else {
            this.isAdStarted = true
            this.track("ad_start", false, params)
            return
        }
    }
    
    /**
     * Ignored when no ad is recorded as started; otherwise it clears isAdStarted but leaves
     * isAdSingleStarted as it is.
     */
    public fun trackAdStop(params: Map<String, Any> = emptyMap()) {
        if (!this.isAdStarted) return
        else {
            this.isAdStarted = false
            this.track("ad_stop", false, params)
            return
        }
    }

    /**
     * Requires isAdStarted. It clears both ad flags, so a later trackAdSingleStop is ignored and a
     * new trackAdSingleStart is accepted.
     */
    public fun trackAdManualStop(params: Map<String, Any> = emptyMap()) {
        if (!this.isAdStarted) return
        else {
            this.isAdStarted = false
            this.isAdSingleStarted = false
            this.track("ad_manual_stop", false, params)
            return
        }
    }

    /**
     * Ignores a repeated start until the single ad is stopped. The check does not look at
     * isAdStarted, so a single ad start is accepted even when no ad is recorded as started.
     */
    public fun trackAdSingleStart(params: Map<String, Any> = emptyMap()) {
        if (this.isAdSingleStarted) return
        else {
            this.isAdSingleStarted = true
            this.track("ad_single_start", false, params)
            return
        }
    }

    /**
     * Dropped when no single ad is recorded as started, which includes the case where
     * trackAdManualStop has already cleared the flag.
     */
    public fun trackAdSingleStop(params: Map<String, Any> = emptyMap()) {
        if (!this.isAdSingleStarted) return
        else {
            this.isAdSingleStarted = false
            this.track("ad_single_stop", false, params)
            return
        }
    }

    /**
     * Not gated by any flag, so it fires even when no single ad is recorded as started.
     */
    public fun trackAdSinglePause(params: Map<String, Any> = emptyMap()) {
        this.track("ad_single_pause", false, params)
    }

    public fun trackAdSingleResume(params: Map<String, Any> = emptyMap()) {
        this.track("ad_single_resume", false, params)
    }

    public fun trackAdSingleSkip(params: Map<String, Any> = emptyMap()) {
        this.track("ad_single_skip", false, params)
    }

    public fun trackAdSingleClick(params: Map<String, Any> = emptyMap()) {
        this.track("ad_single_click", true, params)
    }

    public fun trackAdSingleFail(params: Map<String, Any> = emptyMap()) {
        this.track("ad_single_fail", false, params)
    }

    /**
     * Any number of maps, including none, are merged into one before track is called.
     */
    public fun trackAdPlayClick(vararg params: Map<String, Any>) {
        this.track("ad_play_click", true, DivaUtils.MapUtils.mergeMaps(*params))
    }

    public fun trackAdPauseClick(vararg params: Map<String, Any>) {
        this.track("ad_pause_click", true, DivaUtils.MapUtils.mergeMaps(*params))
    }

    /**
     * The error maps are merged here and then joined by the video protection map inside
     * trackVideo.
     */
    public fun trackVideoError(vararg params: Map<String, Any>) {
        this.trackVideo("video_error", false, DivaUtils.MapUtils.mergeMaps(*params))
    }

    public fun trackVideoDRMError(vararg params: Map<String, Any>) {
        this.trackVideo("video_drm_error", false, DivaUtils.MapUtils.mergeMaps(*params))
    }

    /**
     * overlay_id and videolist_type are fixed to sidebyside and multiview; only the video id
     * varies.
     */
    public fun trackVideolistItemAddMultiview(videoId: String) {
        this.track(
            "videolist_item_add_multiview",
            true,
            mapOf(
                Pair("videolist_item_video_id", videoId),
                Pair("overlay_id", "sidebyside"),
                Pair("videolist_type", "multiview")
            )
        )
    }

    public fun trackVideolistItemRemoveMultiview(videoId: String) {
        this.track(
            "videolist_item_remove_multiview",
            true,
            mapOf(
                Pair("videolist_item_video_id", videoId),
                Pair("overlay_id", "sidebyside"),
                Pair("videolist_type", "multiview")
            )
        )
    }

    /**
     * Passes no map, so the event carries no caller data.
     */
    public fun trackVideoLoopback() {
        this.track("video_loopback", false)
    }

    public fun trackVideoStart(params: Map<String, Any>) {
        this.trackVideo("video_start", false, params)
    }

    /**
     * Uses an empty map, so the only keys added beyond the platform parameters come from the video
     * protection data.
     */
    public fun trackVideoOpen() {
        this.trackVideo("video_open", false, emptyMap());
    }

}
