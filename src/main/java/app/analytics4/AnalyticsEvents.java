package app.analytics4;

/**
 * Every event name and parameter key here is a public static final String constant, so javac
 * copies its text into each class that reads it. A changed value reaches a caller only after that
 * caller is recompiled. Several groups define the same text under their own field. Those copies
 * are separate literals, and they stay equal only if all of them are edited together.
 */
public final class AnalyticsEvents {


    /**
    * Events from the ad manager
    */
    public static final class AdEvents {


    	/**
    	* Gets triggered when an Ad starts to play
    	*/
    	public static final String adStart = "ad_start";


    	/**
    	* Gets sent if the Ad has finished or the user stops it manually
    	*/
    	public static final String adStop = "ad_stop";


    	/**
    	* Gets sent when the user clicks on the Ad
    	*/
    	public static final String adSingleClick = "ad_single_click";


    	/**
    	* Gets sent when the user mutes the Ad
    	*/
    	public static final String adSingleMute = "ad_single_mute";


    	/**
    	* Gets sent when the user resumes the Ad
    	*/
    	public static final String adSingleResume = "ad_single_resume";


    	/**
    	* Gets sent when the user pauses the Ad
    	*/
    	public static final String adSinglePause = "ad_single_pause";


    	/**
    	* Gets sent when the user has triggered a failure in a Ad
    	*/
    	public static final String adSingleFail = "ad_single_fail";


    	/**
    	* Gets sent when a single Ad starts
    	*/
    	public static final String adSingleStart = "ad_single_start";


    	/**
    	* Gets sent when the user stops the Ad
    	*/
    	public static final String adSingleStop = "ad_single_stop";


    	/**
    	* Gets sent when the user skips the Ad (if allowed)
    	*/
    	public static final String adSingleSkip = "ad_single_skip";


    	/**
    	* Gets sent if the Ad gets resumed by the player
    	*/
    	public static final String adPlayClick = "ad_play_click";


    	/**
    	* Gets sent if the player puts a playing ad to pause
    	*/
    	public static final String adPauseClick = "ad_pause_click";


    	/**
    	* Gets the ad type
    	*/
    	public static final String adType = "ad_type";


    	/**
    	* Gets the ad duration
    	*/
    	public static final String adDuration = "ad_duration";


    	/**
    	* Gets the ad title
    	*/
    	public static final String adTitle = "ad_title";


    	/**
    	* Gets the ad vast URL
    	*/
    	public static final String adVast = "ad_vast";


    	/**
    	* Gets whether the ad was stopped manually
    	*/
    	public static final String adManualStop = "ad_manual_stop";


    	/**
    	 * Reading a constant such as adStart does not initialize AdEvents, because constant
    	 * variables are resolved at compile time. This instance is built only when it, or some
    	 * other non-constant member, is first used. It holds no state, since every field is
    	 * static. The names from adStart to adPauseClick are events, and adType onward are
    	 * parameter keys. The ad_type values come from PlaybackValues.AdPosition.
    	 */
    	public static final AdEvents instance = new AdEvents();

    	/**
    	 * Private, so the instance above is the only AdEvents object that can exist.
    	 */
    	private AdEvents() {
    	}
    }


    /**
    * Events from the alert manager
    */
    public static final class AlertEvents {


    	/**
    	* Gets sent when the alert bar opens
    	*/
    	public static final String alertOpen = "alert_open";


    	/**
    	* Gets sent when the alert bar closes
    	*/
    	public static final String alertClose = "alert_close";


    	/**
    	* Gets sent if the user clicks on the alert
    	*/
    	public static final String alertClick = "alert_click";


    	/**
    	* Gets sent if the user closes the alert
    	*/
    	public static final String alertCloseClick = "alert_close_click";


    	/**
    	* Gets sent when the alert has a selected video to play
    	*/
    	public static final String selectedVideoId = "selected_video_id";


    	/**
    	* Gets the type of alert
    	*/
    	public static final String alertType = "alert_type";


    	/**
    	 * selected_video_id has the same text as MulticamEvents.selectedVideoId. If one of them is
    	 * renamed, the other keeps the old text and the two parameters no longer share a key.
    	 * alert_type is a parameter key, and the rest are event names.
    	 */
    	public static final AlertEvents instance = new AlertEvents();

    	/**
    	 * No other code can construct an AlertEvents, so the group cannot be instantiated beyond
    	 * the shared instance.
    	 */
    	private AlertEvents() {
    	}
    }


    /**
    * Values stored in the video parameters
    */
    public static final class VideoParams {


    	/**
    	* Gets the video Id
    	*/
    	public static final String videoId = "videoId";


    	/**
    	* Gets the video offset
    	*/
    	public static final String videoSourceOffset = "videoSourceOffset";


    	/**
    	* Gets the alternate Id
    	*/
    	public static final String alternateId = "alternateId";


    	/**
    	* Gets the video tags
    	*/
    	public static final String tags = "tags";


    	/**
    	* Gets the video custom attributes
    	*/
    	public static final String customAttributes = "customAttributes";


    	/**
    	* Gets the video trim in
    	*/
    	public static final String trimIn = "trimIn";


    	/**
    	* Gets the video trim out
    	*/
    	public static final String trimOut = "trimOut";


    	/**
    	* Gets the video TimeCode
    	*/
    	public static final String timeCodeIn = "timeCodeIn";


    	/**
    	* Gets whether the video is a multistream
    	*/
    	public static final String isMultistream = "isMultistream";


    	/**
    	* Gets the player volume
    	*/
    	public static final String playerVolume = "player_volume";


    	/**
    	 * These keys are camelCase text such as videoId. The exception is playerVolume, whose
    	 * value is the snake_case player_volume. The emitted text comes only from the literal, not
    	 * from the field name.
    	 */
    	public static final VideoParams instance = new VideoParams();

    	/**
    	 * Private so that VideoParams stays a holder of static keys plus the single instance.
    	 */
    	private VideoParams() {
    	}
    }


    /**
    * Events from the audio and caption manager
    */
    public static final class AudioCaptionEvents {


    	/**
    	* Gets the audio value
    	*/
    	public static final String audioValue = "audio_value";


    	/**
    	* Gets the audio display name
    	*/
    	public static final String audioDisplayName = "audio_display_name";


    	/**
    	* Gets the caption value
    	*/
    	public static final String closedCaptionValue = "closed_caption_value";


    	/**
    	* Gets the caption display name
    	*/
    	public static final String closedCaptionDisplayName = "closed_caption_display_name";


    	/**
    	* Gets sent if the user clicks on the ccat button
    	*/
    	public static final String ccatMenuButtonClick = "ccat_menu_button_click";


    	/**
    	* Gets sent when the ccat menu opens
    	*/
    	public static final String ccatMenuOpen = "ccat_menu_open";


    	/**
    	* Gets sent when the ccat menu closes
    	*/
    	public static final String ccatMenuClose = "ccat_menu_close";


    	/**
    	* Gets sent when the audiotrack list opens
    	*/
    	public static final String audiotrackListOpen = "audiotrack_list_open";


    	/**
    	* Gets sent when the audiotrack list closes
    	*/
    	public static final String audiotrackListClose = "audiotrack_list_close";


    	/**
    	* Gets sent if the user clicks on the audiotrack button
    	*/
    	public static final String audiotrackButtonClick = "audiotrack_button_click";


    	/**
    	* Gets sent when the audiotrack changes.
    	*/
    	public static final String audiotrackSelection = "audiotrack_selection";


    	/**
    	* Gets sent when the caption list opens
    	*/
    	public static final String closedCaptionListOpen = "closed_caption_list_open";


    	/**
    	* Gets sent when the caption list closes
    	*/
    	public static final String closedCaptionListClose = "closed_caption_list_close";


    	/**
    	* Gets sent if the user clicks on the caption button
    	*/
    	public static final String closedCaptionButtonClick = "closed_caption_button_click";


    	/**
    	* Gets sent when the caption changes.
    	*/
    	public static final String closedCaptionSelection = "closed_caption_selection";


    	/**
    	* Gets sent when the statistics menu is opened.
    	*/
    	public static final String statisticsListOpen = "statistics_list_open";


    	/**
    	* Gets sent when the statistics menu is closed.
    	*/
    	public static final String statisticsListClose = "statistics_list_close";


    	/**
    	* Gets sent if the statistics button is clicked.
    	*/
    	public static final String statisticsButtonClick = "statistics_button_click";


    	/**
    	 * audio_value, audio_display_name, closed_caption_value and closed_caption_display_name
    	 * are parameter keys. Every other entry is an event name, including the three statistics_*
    	 * events that also belong to this group.
    	 */
    	public static final AudioCaptionEvents instance = new AudioCaptionEvents();

    	/**
    	 * Blocks outside construction; the instance above is the only one.
    	 */
    	private AudioCaptionEvents() {
    	}
    }


    /**
    * Events from the chain play manager
    */
    public static final class ChainPlayEvents {


    	/**
    	* Gets sent, when the autoplay control bar appears
    	*/
    	public static final String chainplayActive = "chainplay_active";


    	/**
    	* Gets sent, when the user clicks on the next button
    	*/
    	public static final String chainplayNextClick = "chainplay_next_click";


    	/**
    	* Gets sent, when the autoplay starts a new video
    	*/
    	public static final String chainplayAutostart = "chainplay_autostart";


    	/**
    	* Gets send when the autoplay gets disabled
    	*/
    	public static final String autoplayDisabled = "autoplay_disabled";


    	/**
    	 * autoplay_disabled has the same text as RecommendationEvents.autoplayDisabled. Both
    	 * groups therefore report one shared name unless only one of the literals changes.
    	 */
    	public static final ChainPlayEvents instance = new ChainPlayEvents();

    	/**
    	 * Private constructor; only the instance above is ever created.
    	 */
    	private ChainPlayEvents() {
    	}
    }


    /**
    * Events from the chapter manager
    */
    public static final class ChapterEvents {


    	/**
    	* Gets the chapter title
    	*/
    	public static final String chapterTitle = "chapter_title";


    	/**
    	* Gets the chapter starttime
    	*/
    	public static final String chapterStarttime = "chapter_starttime";


    	/**
    	* Gets the chapter endtime
    	*/
    	public static final String chapterEndtime = "chapter_endtime";


    	/**
    	* Gets send when the chapter list opens
    	*/
    	public static final String controlbarChapterListOpen = "controlbar_chapter_list_open";


    	/**
    	* Gets send when the chapter list closes
    	*/
    	public static final String controlbarChapterListClose = "controlbar_chapter_list_close";


    	/**
    	* Gets send when the user clicks on the chapter button of the controlbar
    	*/
    	public static final String controlbarChapterListClick = "controlbar_chapter_list_click";


    	/**
    	* Gets send when the user clicks on a chapter item
    	*/
    	public static final String controlbarChapterListItemClick = "controlbar_chapter_list_item_click";


    	/**
    	* Gets the controlbar type
    	*/
    	public static final String controlbarType = "controlbar_type";


    	/**
    	 * controlbar_type has the same text as ControlBarEvents.controlbarType. Change both
    	 * together to keep one key for chapter and control bar events. chapter_title,
    	 * chapter_starttime and chapter_endtime are parameter keys.
    	 */
    	public static final ChapterEvents instance = new ChapterEvents();

    	/**
    	 * Private so that ChapterEvents cannot be instantiated outside this class.
    	 */
    	private ChapterEvents() {
    	}
    }


    /**
    * Events from the chromecast manager
    */
    public static final class ChromecastEvents {


    	/**
    	* Gets sent when the user clicks on the chromecast button
    	*/
    	public static final String chromecastClick = "chromecast_click";


    	/**
    	* Gets send when the chromecast panel opens
    	*/
    	public static final String chromecastOpen = "chromecast_open";


    	/**
    	* Gets send when the chromecast panel closes
    	*/
    	public static final String chromecastClose = "chromecast_close";


    	/**
    	* Gets send when the user clicks on the pause button
    	*/
    	public static final String chromecastPauseClick = "chromecast_pause_click";


    	/**
    	* Gets send when the user clicks on the play button
    	*/
    	public static final String chromecastPlayClick = "chromecast_play_click";


    	/**
    	* Gets send when the user clicks on the seekbar
    	*/
    	public static final String chromecastSeekbarClick = "chromecast_seekbar_click";


    	/**
    	* Gets send when casting to a chromecast device goes in background mode
    	*/
    	public static final String chromecastBackground = "chromecast_background";


    	/**
    	* Gets send when casting to a chromecast device goes in foreground mode
    	*/
    	public static final String chromecastForeground = "chromecast_foreground";


    	/**
    	 * Every entry here is an event name starting with chromecast_, and the group holds no
    	 * parameter keys. PlaybackValues.ContentType.chromecast has the text chromecast, but it is
    	 * a content type value, not one of these names.
    	 */
    	public static final ChromecastEvents instance = new ChromecastEvents();

    	/**
    	 * Private; the only ChromecastEvents object is the instance above.
    	 */
    	private ChromecastEvents() {
    	}
    }


    /**
    * Events from the commentary manager
    */
    public static final class CommentaryEvents {


    	/**
    	* Gets sent when the commentary list opens
    	*/
    	public static final String commentaryOpen = "commentary_open";


    	/**
    	* Gets sent when the commentary list closes
    	*/
    	public static final String commentaryClose = "commentary_close";


    	/**
    	* Gets sent when the user clicks on an item
    	*/
    	public static final String commentaryClick = "commentary_click";


    	/**
    	* Gets sent when the user selects a different multicam
    	*/
    	public static final String commentaryMulticamClick = "commentary_multicam_click";


    	/**
    	* Gets sent when the user selects a different 360 multicam
    	*/
    	public static final String commentaryMulticam360Click = "commentary_multicam360_click";


    	/**
    	* Gets the play-by-play type
    	*/
    	public static final String playbyplayType = "playbyplay_type";


    	/**
    	* Gets the play-by-play time
    	*/
    	public static final String playbyplayTime = "playbyplay_time";


    	/**
    	* Gets the time spent in the section
    	*/
    	public static final String sectionTimeSpent = "section_time_spent";


    	/**
    	* Gets the overlay id
    	*/
    	public static final String overlayId = "overlay_id";


    	/**
    	 * section_time_spent, playbyplay_type, playbyplay_time and overlay_id all have identical
    	 * text in other groups. section_time_spent alone appears in five groups. Editing one copy
    	 * gives that parameter a different key here than elsewhere.
    	 */
    	public static final CommentaryEvents instance = new CommentaryEvents();

    	/**
    	 * Private, so callers use the static fields or the single instance.
    	 */
    	private CommentaryEvents() {
    	}
    }


    /**
    * Events from the control bar manager
    */
    public static final class ControlBarEvents {


    	/**
    	* Gets sent when the control bar opens
    	*/
    	public static final String controlbarOpen = "controlbar_open";


    	/**
    	* Gets sent when the control bar closes
    	*/
    	public static final String controlbarClose = "controlbar_close";


    	/**
    	* Gets sent if the user clicks on the play button of the control bar
    	*/
    	public static final String controlbarPlay = "controlbar_play";


    	/**
    	* Gets sent if the user clicks on the pause button of the control bar
    	*/
    	public static final String controlbarPause = "controlbar_pause";


    	/**
    	* Gets sent if the user clicks on the fullscreen button of the control bar
    	*/
    	public static final String controlbarFullscreen = "controlbar_fullscreen";


    	/**
    	* Gets sent when the user clicks on the seek area
    	*/
    	public static final String controlbarSeekClick = "controlbar_seek_click";


    	/**
    	* Gets sent when the user clicks on the golive button
    	*/
    	public static final String controlbarGoLive = "controlbar_go_live";


    	/**
    	* Gets the control bar type
    	*/
    	public static final String controlbarType = "controlbar_type";


    	/**
    	* Gets sent when the user clicks on the seek forward button
    	*/
    	public static final String controlbarSeekForward = "controlbar_seek_forward";


    	/**
    	* Gets sent when the user clicks on the seek back button
    	*/
    	public static final String controlbarSeekBack = "controlbar_seek_back";


    	/**
    	 * controlbarType is the only parameter key in this group, and it shares its text with
    	 * ChapterEvents.controlbarType. The seek forward and seek back names are separate from
    	 * controlbar_seek_click.
    	 */
    	public static final ControlBarEvents instance = new ControlBarEvents();

    	/**
    	 * Private constructor; no further ControlBarEvents objects can be made.
    	 */
    	private ControlBarEvents() {
    	}
    }


    /**
    * Events from the error manager
    */
    public static final class ErrorEvents {


    	/**
    	* Gets send when the player receives an error from the entitlement service
    	*/
    	public static final String entitlementError = "entitlement_error";


    	/**
    	* Gets send when the player receives an error from the ssai service
    	*/
    	public static final String ssaiError = "ssai_error";


    	/**
    	* Gets send when the player receives an error from the video metadata service
    	*/
    	public static final String videometadataError = "videometadata_error";


    	/**
    	* Gets the error code
    	*/
    	public static final String errorCode = "error_code";


    	/**
    	* Gets the error description
    	*/
    	public static final String errorDescription = "error_description";


    	/**
    	 * error_code and error_description are parameter keys. The three *_error names are the
    	 * events, one for each service named in their Javadoc.
    	 */
    	public static final ErrorEvents instance = new ErrorEvents();

    	/**
    	 * Private so that ErrorEvents holds only static text plus the single instance.
    	 */
    	private ErrorEvents() {
    	}
    }


    /**
    * Events from the ecommerce manager
    */
    public static final class EcommerceEvents {


    	/**
    	* Gets send if the ecommerce notification opens
    	*/
    	public static final String ecommerceNotificationOpen = "ecommerce_notification_open";


    	/**
    	* Gets send if the ecommerce notification closes
    	*/
    	public static final String ecommerceNotificationClose = "ecommerce_notification_close";


    	/**
    	* Gets send if the user clicks on the notification
    	*/
    	public static final String ecommerceNotificationClick = "ecommerce_notification_click";


    	/**
    	* Gets send if the user clicks on the close button
    	*/
    	public static final String ecommerceNotificationCloseClick = "ecommerce_notification_close_click";


    	/**
    	* Gets send if the user clicks on the ecommerce icon
    	*/
    	public static final String ecommerceIconClick = "ecommerce_icon_click";


    	/**
    	* Gets the external id of the notification item
    	*/
    	public static final String extId = "extId";


    	/**
    	 * extId has the camelCase value extId, unlike the snake_case names beside it. It is the
    	 * only parameter key in this group.
    	 */
    	public static final EcommerceEvents instance = new EcommerceEvents();

    	/**
    	 * Private; the instance above is the only EcommerceEvents object.
    	 */
    	private EcommerceEvents() {
    	}
    }


    /**
    * Events from the end of play manager
    */
    public static final class EndOfPlayEvents {


    	/**
    	* Gets sent when the end of play notification opens
    	*/
    	public static final String endofplayOpen = "endofplay_open";


    	/**
    	* Gets sent when the user clicks on the replay button
    	*/
    	public static final String endofplayReplayClick = "endofplay_replay_click";


    	/**
    	* Gets sent when the video for autoplay is set
    	*/
    	public static final String endofplayAutoVideoplay = "endofplay_auto_videoplay";


    	/**
    	* Gets sent when the end of play notification closes
    	*/
    	public static final String endofplayClose = "endofplay_close";


    	/**
    	* Gets sent if the user clicks an item of the menu
    	*/
    	public static final String endofplayMenuItemClick = "endofplay_menu_item_click";


    	/**
    	* Gets sent if the user clicks on another video in the recommendation section
    	*/
    	public static final String endofplayRecommendationOtherClick = "endofplay_recommendation_other_click";


    	/**
    	* Gets sent if the user clicks on a videolist item
    	*/
    	public static final String endofplayVideolistItemClick = "endofplay_videolist_item_click";


    	/**
    	* Gets sent if the focus was set in the end of play panel for a videolist item
    	*/
    	public static final String endofplayVideolistItemFocus = "endofplay_videolist_item_focus";


    	/**
    	* Gets sent if the user clicks on a highlight item
    	*/
    	public static final String endofplayHighlightsItemClick = "endofplay_highlights_item_click";


    	/**
    	* Gets sent when the end of play is in highlights mode
    	*/
    	public static final String endofplayHighlightsMode = "endofplay_highlights_mode";


    	/**
    	 * Every value begins with endofplay_ as one word. endofplay_highlights_mode is a different
    	 * name from HighlightsEvents.highlightsMode.
    	 */
    	public static final EndOfPlayEvents instance = new EndOfPlayEvents();

    	/**
    	 * Private constructor keeps this group to the single instance.
    	 */
    	private EndOfPlayEvents() {
    	}
    }


    /**
    * Events from the enhanced timeline manager
    */
    public static final class EnhancedTimelineEvents {


    	/**
    	* Gets sent if the user clicks on an enhanced timeline item
    	*/
    	public static final String enhancedTimelineItemClick = "enhanced_timeline_item_click";


    	/**
    	* Gets sent if the user clicks on an item of the enhanced timeline list
    	*/
    	public static final String enhancedTimelineListItemClick = "enhanced_timeline_list_item_click";


    	/**
    	* Gets sent when the user selects a different multicam
    	*/
    	public static final String enhancedTimelineListMulticamClick = "enhanced_timeline_list_multicam_click";


    	/**
    	* Gets sent when the user selects a different 360 multicam
    	*/
    	public static final String enhancedTimelineListMulticam360Click = "enhanced_timeline_list_multicam360_click";


    	/**
    	* Gets sent when the user closes the list modal
    	*/
    	public static final String enhancedTimelineListCloseClick = "enhanced_timeline_list_close_click";


    	/**
    	* Gets sent when the list modal opens
    	*/
    	public static final String enhancedTimelineListOpen = "enhanced_timeline_list_open";


    	/**
    	* Gets sent when the list modal closes
    	*/
    	public static final String enhancedTimelineListClose = "enhanced_timeline_list_close";


    	/**
    	* Gets sent when the user uses the arrow keys to navigate on the enhanced timeline
    	*/
    	public static final String enhancedTimelineArrowNavigation = "enhanced_timeline_arrow_navigation";


    	/**
    	* Gets the play-by-play type
    	*/
    	public static final String playbyplayType = "playbyplay_type";


    	/**
    	* Gets the play-by-play time
    	*/
    	public static final String playbyplayTime = "playbyplay_time";


    	/**
    	 * playbyplay_type and playbyplay_time repeat the text of the same keys in
    	 * CommentaryEvents, so both groups report under one key name. The multicam and multicam360
    	 * names are separate events.
    	 */
    	public static final EnhancedTimelineEvents instance = new EnhancedTimelineEvents();

    	/**
    	 * Private, so EnhancedTimelineEvents cannot be created elsewhere.
    	 */
    	private EnhancedTimelineEvents() {
    	}
    }


    /**
    * Events from the branding manager
    */
    public static final class BrandingEvents {


    	/**
    	* Gets sent when user clicks on the branding button (deeplink exists)
    	*/
    	public static final String brandingClickDeeplink = "branding_click_deeplink";


    	/**
    	* Gets sent when user clicks on the branding button (no deeplink exists)
    	*/
    	public static final String brandingClickNoDeeplink = "branding_click_no_deeplink";


    	/**
    	 * The two names differ only by the deeplink or no_deeplink suffix. Per their Javadoc, a
    	 * branding click is reported under exactly one of them.
    	 */
    	public static final BrandingEvents instance = new BrandingEvents();

    	/**
    	 * Private; only the instance above exists.
    	 */
    	private BrandingEvents() {
    	}
    }


    /**
    * Events from the highlights manager
    */
    public static final class HighlightsEvents {


    	/**
    	* Gets send if the highlight mode changes
    	*/
    	public static final String highlightsMode = "highlights_mode";


    	/**
    	* Gets send if the highlight type changes
    	*/
    	public static final String highlightsType = "highlights_type";


    	/**
    	* Gets send on highlights resume
    	*/
    	public static final String highlightsResumeClick = "highlights_resume_click";


    	/**
    	* Gets send when the user starts the next highlights
    	*/
    	public static final String highlightsNextClick = "highlights_next_click";


    	/**
    	* Gets send if the user clicks on the full match button
    	*/
    	public static final String highlightsFullmatchClick = "highlights_fullmatch_click";


    	/**
    	* Gets send when the notification opens
    	*/
    	public static final String highlightsNotificationOpen = "highlights_notification_open";


    	/**
    	* Gets send when the notification closes
    	*/
    	public static final String highlightsNotificationClose = "highlights_notification_close";


    	/**
    	* Gets send if the user clicks on the notification
    	*/
    	public static final String highlightsNotificationClick = "highlights_notification_click";


    	/**
    	* Gets send if the user clicks on the close button
    	*/
    	public static final String highlightsNotificationCloseClick = "highlights_notification_close_click";


    	/**
    	 * highlights_mode and highlights_type are event names reporting a change, not parameter
    	 * keys. The notification close event and the close button click are two separate names.
    	 */
    	public static final HighlightsEvents instance = new HighlightsEvents();

    	/**
    	 * Private constructor; the group is used through static fields.
    	 */
    	private HighlightsEvents() {
    	}
    }


    /**
    * Events from the marker manager
    */
    public static final class MarkerEvents {


    	/**
    	* Gets sent when the marker layer is open
    	*/
    	public static final String markerOpen = "marker_open";


    	/**
    	* Gets sent when the user clicks on a marker tooltip
    	*/
    	public static final String markerTooltipClick = "marker_tooltip_click";


    	/**
    	* Gets sent when the user selects a different multicam
    	*/
    	public static final String markerMulticamClick = "marker_multicam_click";


    	/**
    	* Gets the marker type
    	*/
    	public static final String markerType = "marker_type";


    	/**
    	* Gets the marker time
    	*/
    	public static final String markerTime = "marker_time";


    	/**
    	 * marker_type and marker_time are parameter keys. Unlike the commentary, enhanced timeline
    	 * and alternate timeline groups, this group defines no multicam360 name.
    	 */
    	public static final MarkerEvents instance = new MarkerEvents();

    	/**
    	 * Private so that MarkerEvents stays a static holder.
    	 */
    	private MarkerEvents() {
    	}
    }


    /**
    * Events from the menu manager
    */
    public static final class MenuEvents {


    	/**
    	* Gets sent if the menu has opened
    	*/
    	public static final String menuOpen = "menu_open";


    	/**
    	* Gets sent if the menu has closed
    	*/
    	public static final String menuClose = "menu_close";


    	/**
    	* Gets sent if the close button in the menu was clicked
    	*/
    	public static final String menuCloseClick = "menu_close_click";


    	/**
    	* Gets sent if the menu button gets clicked
    	*/
    	public static final String menuClick = "menu_click";


    	/**
    	* Gets sent when the user clicks on a menu item.
    	*/
    	public static final String menuItemClick = "menu_item_click";


    	/**
    	 * menu_close and menu_close_click are separate names. The second is the close triggered by
    	 * the close button.
    	 */
    	public static final MenuEvents instance = new MenuEvents();

    	/**
    	 * Private; no MenuEvents beyond the instance above.
    	 */
    	private MenuEvents() {
    	}
    }


    /**
    * Events from the menu panel manager
    */
    public static final class MenuPanelEvents {


    	/**
    	* Gets sent if a plugin button of the menu panel gets clicked
    	*/
    	public static final String menuPanelPluginButtonClick = "menu_panel_plugin_button_click";


    	/**
    	* Gets the analytic tag
    	*/
    	public static final String analyticTag = "analytic_tag";


    	/**
    	 * analytic_tag is the only parameter key here, beside the single plugin button event.
    	 */
    	public static final MenuPanelEvents instance = new MenuPanelEvents();

    	/**
    	 * Private constructor keeps the single instance the only one.
    	 */
    	private MenuPanelEvents() {
    	}
    }


    /**
    * Events from the modal video manager
    */
    public static final class ModalVideoEvents {


    	/**
    	* Gets sent if the modal video opens
    	*/
    	public static final String modalvideoOpen = "modalvideo_open";


    	/**
    	* Gets sent if the modal video closes
    	*/
    	public static final String modalvideoClose = "modalvideo_close";


    	/**
    	* Gets sent if the modal video closes by click on close button
    	*/
    	public static final String modalvideoCloseClick = "modalvideo_close_click";


    	/**
    	* Gets the spent time on the modal
    	*/
    	public static final String sectionTimeSpent = "section_time_spent";


    	/**
    	* Gets sent if a click on the modal video 360 vr button click occurred
    	*/
    	public static final String modalvideoVideo360VrButtonClick = "modalvideo_video360_vr_button_click";


    	/**
    	* Gets sent if a click on the modal video 360 vr close button click occurred
    	*/
    	public static final String modalvideoVrButtonCloseClick = "modalvideo_vr_button_close_click";


    	/**
    	* Gets sent if VR was triggered within the player
    	*/
    	public static final String modalvideoVrEnable = "modalvideo_vr_enable";


    	/**
    	* Gets sent if VR was exited within the player
    	*/
    	public static final String modalvideoVrDisable = "modalvideo_vr_disable";


    	/**
    	* Gets sent if the user interacts with a video360 in VR mode
    	*/
    	public static final String modalvideoVrInteraction = "modalvideo_vr_interaction";


    	/**
    	 * section_time_spent has the same text as the key in the commentary, multicam, overlay and
    	 * alternate timeline groups. The VR names here use the modalvideo_ prefix and are separate
    	 * from Video360VrEvents.
    	 */
    	public static final ModalVideoEvents instance = new ModalVideoEvents();

    	/**
    	 * Private, so ModalVideoEvents cannot be instantiated outside this class.
    	 */
    	private ModalVideoEvents() {
    	}
    }


    /**
    * Events from the multicam manager
    */
    public static final class MulticamEvents {


    	/**
    	* Gets sent when the multicam modal opens
    	*/
    	public static final String multicamOpen = "multicam_open";


    	/**
    	* Gets sent when the multicam modal closes
    	*/
    	public static final String multicamClose = "multicam_close";


    	/**
    	* Gets sent when the user closes the modal
    	*/
    	public static final String multicamCloseClick = "multicam_close_click";


    	/**
    	* Gets sent when the user interacts with the navigation dots
    	*/
    	public static final String multicamDotsNavigation = "multicam_dots_navigation";


    	/**
    	* Gets sent when the multicam modal is navigated by swiping
    	*/
    	public static final String multicamSwipeNavigation = "multicam_swipe_navigation";


    	/**
    	* Gets sent when the user clicks on an item of the multicam list
    	*/
    	public static final String multicamListClick = "multicam_list_click";


    	/**
    	* Gets sent when the multicamfield is open
    	*/
    	public static final String multicamFieldClick = "multicam_field_click";


    	/**
    	* Gets sent if any multicam field camera item was selected by the user
    	*/
    	public static final String multicamFieldCameraClick = "multicam_field_camera_click";


    	/**
    	* Gets sent if the user clicks on the close button of the multicamfield
    	*/
    	public static final String multicamFieldCloseClick = "multicam_field_close_click";


    	/**
    	* Gets sent if the multicamfield closes
    	*/
    	public static final String multicamFieldClose = "multicam_field_close";


    	/**
    	* Gets sent when the user clicks on a multicam tooltip
    	*/
    	public static final String multicamTooltipClick = "multicam_tooltip_click";


    	/**
    	* Gets the multicam type
    	*/
    	public static final String multicamType = "multicam_type";


    	/**
    	* Gets the selected videoId
    	*/
    	public static final String selectedVideoId = "selected_video_id";


    	/**
    	* Gets the selected camId
    	*/
    	public static final String selectedCamId = "selected_cam_id";


    	/**
    	* Gets the multicam content type
    	*/
    	public static final String multicamContentType = "multicam_content_type";


    	/**
    	* Gets the spent time on the multicam
    	*/
    	public static final String sectionTimeSpent = "section_time_spent";


    	/**
    	* Gets sent if a click on the multicam 360 vr button click occurred
    	*/
    	public static final String multicamVideo360VrButtonClick = "multicam_video360_vr_button_click";


    	/**
    	* Gets sent if a click on the multicam 360 vr close button click occurred
    	*/
    	public static final String multicamVideo360VrButtonCloseClick = "multicam_video360_vr_button_close_click";


    	/**
    	* Gets sent if VR was triggered within the player
    	*/
    	public static final String multicamVideo360VrEnable = "multicam_video360_vr_enable";


    	/**
    	* Gets sent if VR was exited within the player
    	*/
    	public static final String multicamVideo360VrDisable = "multicam_video360_vr_disable";


    	/**
    	* Gets sent if the user interacts with a video360 in VR mode
    	*/
    	public static final String multicamVideo360VrInteraction = "multicam_video360_vr_interaction";


    	/**
    	 * selected_video_id is shared in text with AlertEvents, and section_time_spent with four
    	 * other groups. multicam_type, selected_cam_id and multicam_content_type are further
    	 * parameter keys.
    	 */
    	public static final MulticamEvents instance = new MulticamEvents();

    	/**
    	 * Private; the instance above is the only MulticamEvents object.
    	 */
    	private MulticamEvents() {
    	}
    }


    /**
    * Events from the multiview manager
    */
    public static final class MultiviewEvents {


    	/**
    	* Gets sent when the multiview modal opens
    	*/
    	public static final String multiviewOpen = "multiview_open";


    	/**
    	* Gets sent when the multiview mode got closed
    	*/
    	public static final String multiviewClose = "multiview_close";


    	/**
    	* Gets sent when the user clicks on the multiview button
    	*/
    	public static final String multiviewButtonClick = "multiview_button_click";


    	/**
    	* Gets sent when videolist shows in multiview
    	*/
    	public static final String multiviewVideolistOpen = "multiview_videolist_open";


    	/**
    	* Gets sent when videolist hides in multiview
    	*/
    	public static final String multiviewVideolistClose = "multiview_videolist_close";


    	/**
    	* Gets sent when videolist close button click in multiview
    	*/
    	public static final String multiviewVideolistCloseClick = "multiview_videolist_close_click";


    	/**
    	* Gets sent when an item got added to the multiview setup in videolist
    	*/
    	public static final String videolistItemAddMultiview = "videolist_item_add_multiview";


    	/**
    	* Gets sent when an item got removed from the multiview setup in videolist
    	*/
    	public static final String videolistItemRemoveMultiview = "videolist_item_remove_multiview";


    	/**
    	* Gets sent when the user clicks on the multiview exit button
    	*/
    	public static final String multiviewExitClick = "multiview_exit_click";


    	/**
    	* Gets sent when the user confirmed to exit the multiview mode
    	*/
    	public static final String multiviewExitConfirmClick = "multiview_exit_confirm_click";


    	/**
    	* Gets sent when the user cancels the multiview exit popup
    	*/
    	public static final String multiviewExitCancelClick = "multiview_exit_cancel_click";


    	/**
    	 * videolistItemAddMultiview and videolistItemRemoveMultiview are defined here with a
    	 * videolist_ prefix. VideoListEvents has no fields for them.
    	 */
    	public static final MultiviewEvents instance = new MultiviewEvents();

    	/**
    	 * Private constructor; used only through static fields and the instance.
    	 */
    	private MultiviewEvents() {
    	}
    }


    /**
    * Events from the pip manager
    */
    public static final class PipEvents {


    	/**
    	* Gets sent when the pip mode got opened
    	*/
    	public static final String pipOpen = "pip_open";


    	/**
    	* Gets sent when the pip mode got closed
    	*/
    	public static final String pipClose = "pip_close";


    	/**
    	 * The group holds only the open and close names.
    	 */
    	public static final PipEvents instance = new PipEvents();

    	/**
    	 * Private, so no PipEvents beyond the instance above.
    	 */
    	private PipEvents() {
    	}
    }


    /**
    * Events from the overlay manager
    */
    public static final class OverlayEvents {


    	/**
    	* Gets sent when the overlay opens
    	*/
    	public static final String overlayOpen = "overlay_open";


    	/**
    	* Gets sent if the overlay closes
    	*/
    	public static final String overlayClose = "overlay_close";


    	/**
    	* Gets sent when an overlay tab gets clicked
    	*/
    	public static final String overlayTabClick = "overlay_tab_click";


    	/**
    	* Gets sent when the user navigates to a different html page.
    	*/
    	public static final String overlayHtmlNavigation = "overlay_html_navigation";


    	/**
    	* Gets sent when the user opens an external html page.
    	*/
    	public static final String overlayHtmlLink = "overlay_html_link";


    	/**
    	* Gets sent when the overlay loads an embedded video.
    	*/
    	public static final String overlayHtmlVideoLoad = "overlay_html_video_load";


    	/**
    	* Gets sent when the overlay triggers a video seek
    	*/
    	public static final String overlayHtmlSeek = "overlay_html_seek";


    	/**
    	* Gets sent when the overlay triggers a close via html
    	*/
    	public static final String overlayHtmlClose = "overlay_html_close";


    	/**
    	* Gets the overlay id
    	*/
    	public static final String overlayId = "overlay_id";


    	/**
    	* Gets the overlay template
    	*/
    	public static final String overlayTemplate = "overlay_template";


    	/**
    	* Gets the overlay mode
    	*/
    	public static final String overlayMode = "overlay_mode";


    	/**
    	* Gets the overlay time spent
    	*/
    	public static final String sectionTimeSpent = "section_time_spent";


    	/**
    	* Gets if the overlay is in sidebyside mode or not
    	*/
    	public static final String sidebyside = "sidebyside";


    	/**
    	 * overlay_id has the same text as CommentaryEvents.overlayId. section_time_spent is shared
    	 * with four other groups. sidebyside is a one-word parameter key, as are overlay_template
    	 * and overlay_mode.
    	 */
    	public static final OverlayEvents instance = new OverlayEvents();

    	/**
    	 * Private; the single instance is the only OverlayEvents object.
    	 */
    	private OverlayEvents() {
    	}
    }


    /**
    * Events from the recommendation manager
    */
    public static final class RecommendationEvents {


    	/**
    	* Gets sent, when the recommendation control bar appears
    	*/
    	public static final String recommendationOpen = "recommendation_open";


    	/**
    	* Gets sent, when the user clicks on the next button
    	*/
    	public static final String recommendationNextClick = "recommendation_next_click";


    	/**
    	* Gets sent, when the autoplay starts a new video
    	*/
    	public static final String recommendationAutoload = "recommendation_autoload";


    	/**
    	* Gets called when the autoplay gets disabled
    	*/
    	public static final String autoplayDisabled = "autoplay_disabled";


    	/**
    	 * autoplay_disabled has the same text as ChainPlayEvents.autoplayDisabled. Changing one
    	 * literal splits the two into different event names.
    	 */
    	public static final RecommendationEvents instance = new RecommendationEvents();

    	/**
    	 * Private constructor keeps RecommendationEvents to one instance.
    	 */
    	private RecommendationEvents() {
    	}
    }


    /**
    * Events from the settings manager
    */
    public static final class SettingsEvents {


    	/**
    	* Gets send if the settings opens
    	*/
    	public static final String settingsOpen = "settings_open";


    	/**
    	* Gets send if the settings closes
    	*/
    	public static final String settingsClose = "settings_close";


    	/**
    	* Gets sent if the settings wizard gets clicked
    	*/
    	public static final String settingsWizardClick = "settings_wizard_click";


    	/**
    	* Gets sent if the user clicks on the HDR option in the settings to enable it
    	*/
    	public static final String settingsHdrEnableClick = "settings_hdr_enable_click";


    	/**
    	* Gets sent if the user clicks on the HDR option in the settings to disable it
    	*/
    	public static final String settingsHdrDisableClick = "settings_hdr_disable_click";


    	/**
    	* Gets sent if the settings button gets clicked
    	*/
    	public static final String settingsButtonClick = "settings_button_click";


    	/**
    	 * HDR enable and disable are two distinct event names rather than one name with a
    	 * parameter.
    	 */
    	public static final SettingsEvents instance = new SettingsEvents();

    	/**
    	 * Private, so SettingsEvents cannot be created elsewhere.
    	 */
    	private SettingsEvents() {
    	}
    }


    /**
    * Events from the skip interval manager
    */
    public static final class SkipIntervalEvents {


    	/**
    	* Gets send if the skip interval button gets clicked
    	*/
    	public static final String skipIntervalButtonClick = "skip_interval_button_click";


    	/**
    	* Gets send if the skip interval message opens
    	*/
    	public static final String skipIntervalOpen = "skip_interval_open";


    	/**
    	* Gets send if the skip interval message closes
    	*/
    	public static final String skipIntervalClose = "skip_interval_close";


    	/**
    	 * Holds three event names and no parameter keys.
    	 */
    	public static final SkipIntervalEvents instance = new SkipIntervalEvents();

    	/**
    	 * Private; only the instance above exists.
    	 */
    	private SkipIntervalEvents() {
    	}
    }


    /**
    * Holds no events
    */
    public static final class ReservedEvents {
    }


    /**
    * Events from the squeezeback manager
    */
    public static final class SqueezebackEvents {


    	/**
    	* Gets sent if squeezeback mode on player is enabled
    	*/
    	public static final String squeezebackEnabled = "squeezeback_enabled";


    	/**
    	* Gets called when the user clicks on the squeezeback mode
    	*/
    	public static final String squeezebackClick = "squeezeback_click";


    	/**
    	* Gets called if the squeezeback mode has ended
    	*/
    	public static final String squeezebackDisabled = "squeezeback_disabled";


    	/**
    	 * Enabled, click and disabled are separate event names.
    	 */
    	public static final SqueezebackEvents instance = new SqueezebackEvents();

    	/**
    	 * Private so that SqueezebackEvents is used only through its static fields.
    	 */
    	private SqueezebackEvents() {
    	}
    }


    /**
    * Events from the alternate timeline manager
    */
    public static final class AlternateTimelineEvents {


    	/**
    	* Gets sent when the alternate timeline modal opens
    	*/
    	public static final String alternateTimelineOpen = "alternate_timeline_open";


    	/**
    	* Gets sent when the alternate timeline modal closes
    	*/
    	public static final String alternateTimelineClose = "alternate_timeline_close";


    	/**
    	* Gets sent if the user clicks on an alternate timeline item
    	*/
    	public static final String alternateTimelineItemClick = "alternate_timeline_item_click";


    	/**
    	* Gets sent if the user swipes to navigate the alternate timeline
    	*/
    	public static final String alternateTimelineSwipeNavigation = "alternate_timeline_swipe_navigation";


    	/**
    	* Gets sent if the user clicks on another multicam item
    	*/
    	public static final String alternateTimelineMulticamClick = "alternate_timeline_multicam_click";


    	/**
    	* Gets sent if the user clicks on another 360 multicam item
    	*/
    	public static final String alternateTimelineMulticam360Click = "alternate_timeline_multicam360_click";


    	/**
    	* Gets the play-by-play type
    	*/
    	public static final String playbyplayType = "playbyplay_type";


    	/**
    	* Gets the time spent in the section
    	*/
    	public static final String sectionTimeSpent = "section_time_spent";


    	/**
    	 * playbyplay_type and section_time_spent have the same text as in other groups. Unlike
    	 * CommentaryEvents and EnhancedTimelineEvents, this group defines no playbyplay_time.
    	 */
    	public static final AlternateTimelineEvents instance = new AlternateTimelineEvents();

    	/**
    	 * Private constructor; no more AlternateTimelineEvents objects.
    	 */
    	private AlternateTimelineEvents() {
    	}
    }


    /**
    * Events from the video manager
    */
    public static final class VideoEvents {


    	/**
    	* Gets sent when the current audiotrack got changed
    	*/
    	public static final String videoCurrentAudiotrack = "video_current_audiotrack";


    	/**
    	* Gets sent when the current closed caption got changed
    	*/
    	public static final String videoCurrentClosedcaption = "video_current_closedcaption";


    	/**
    	* Gets triggered when the playback time has reached at least a quarter of the total video duration.
    	*/
    	public static final String videoMilestone25 = "video_milestone_25";


    	/**
    	* Gets triggered when the playback time has reached at least a half of the total video duration.
    	*/
    	public static final String videoMilestone50 = "video_milestone_50";


    	/**
    	* Gets triggered when the playback time has reached at least three quarters of the total video duration.
    	*/
    	public static final String videoMilestone75 = "video_milestone_75";


    	/**
    	* Gets sent if the player gets in fullscreen
    	*/
    	public static final String enterFullscreen = "enter_fullscreen";


    	/**
    	* Gets sent if the player leaves fullscreen
    	*/
    	public static final String exitFullscreen = "exit_fullscreen";


    	/**
    	* Gets sent if the display orientation changed
    	*/
    	public static final String displayOrientation = "display_orientation";


    	/**
    	* Gets sent if the player gets in zoommode
    	*/
    	public static final String enterZoommode = "enter_zoommode";


    	/**
    	* Gets sent if the player leaves zoommode
    	*/
    	public static final String exitZoommode = "exit_zoommode";


    	/**
    	* Gets sent when a hdr mode was detected
    	*/
    	public static final String hdrMode = "hdr_mode";


    	/**
    	* Gets the type for hdr
    	*/
    	public static final String hdrType = "hdr_type";


    	/**
    	* Gets sent when the fullscreen button was clicked
    	*/
    	public static final String fullscreenButtonClick = "fullscreen_button_click";


    	/**
    	* Gets sent when the volume changed within the player
    	*/
    	public static final String videoVolumeChange = "video_volume_change";


    	/**
    	* Gets sent when the video looped
    	*/
    	public static final String videoLoopback = "video_loopback";


    	/**
    	* Gets sent when the the video got changed within the player
    	*/
    	public static final String videoOpen = "video_open";


    	/**
    	* Gets sent when the video got closed in the player
    	*/
    	public static final String videoClose = "video_close";


    	/**
    	* Gets sent on every start of a new video
    	*/
    	public static final String videoStart = "video_start";


    	/**
    	* Gets sent when the video is completed
    	*/
    	public static final String videoEnd = "video_end";


    	/**
    	* Gets sent when the player signals a play event
    	*/
    	public static final String videoPlay = "video_play";


    	/**
    	* Gets sent when the player signals a pause event
    	*/
    	public static final String videoPause = "video_pause";


    	/**
    	* Gets sent when the player runs into an error
    	*/
    	public static final String videoError = "video_error";


    	/**
    	* Gets sent when the player runs into a drm error
    	*/
    	public static final String videoDrmError = "video_drm_error";


    	/**
    	* Gets sent when the player seeks
    	*/
    	public static final String videoSeek = "video_seek";


    	/**
    	* Gets sent when the video player opens
    	*/
    	public static final String playerOpen = "player_open";


    	/**
    	* Gets sent when a playback info event from the player triggers
    	*/
    	public static final String videoPlaybackInfoEvent = "video_playback_info_event";


    	/**
    	* Gets the video protection type
    	*/
    	public static final String videoProtection = "video_protection";


    	/**
    	* Gets the current video time
    	*/
    	public static final String videoCurrentTime = "video_current_time";


    	/**
    	* Gets the video duration
    	*/
    	public static final String videoDuration = "video_duration";


    	/**
    	* Gets the current video bitrate
    	*/
    	public static final String videoCurrentBitrate = "video_current_bitrate";


    	/**
    	* Gets the video display mode
    	*/
    	public static final String videoDisplayMode = "video_display_mode";


    	/**
    	* Gets the seek time values
    	*/
    	public static final String videoSeekTime = "video_seek_time";


    	/**
    	* Gets the time spent on a view session
    	*/
    	public static final String videoTotalTimeView = "video_total_time_view";


    	/**
    	* Gets the time spent pause mode
    	*/
    	public static final String videoTotalTimePaused = "video_total_time_paused";


    	/**
    	* Gets the time spent of a video session
    	*/
    	public static final String videoTotalTimeOnVideo = "video_total_time_on_video";


    	/**
    	* Gets the time value of the furthest point reached in the video
    	*/
    	public static final String videoMaxTimeReach = "video_max_time_reach";


    	/**
    	* Gets the percentage of the furthest point reached in the video
    	*/
    	public static final String videoMaxPercentageReach = "video_max_percentage_reach";


    	/**
    	* Gets the current video status
    	*/
    	public static final String videoCurrentStatus = "video_current_status";


    	/**
    	* Gets the time spent of the last session in the video
    	*/
    	public static final String videoLastTimeView = "video_last_time_view";


    	/**
    	* Gets the number of retries after a video error
    	*/
    	public static final String videoErrorRetryCount = "video_error_retry_count";


    	/**
    	 * The milestone names carry their percentage in the text: 25, 50 and 75. Completion is
    	 * reported by video_end, since no 100 milestone is defined. Entries from videoProtection
    	 * onward are parameter keys rather than events.
    	 */
    	public static final VideoEvents instance = new VideoEvents();

    	/**
    	 * Private; the only VideoEvents object is the instance above.
    	 */
    	private VideoEvents() {
    	}
    }


    /**
    * Events from the 360 vr manager
    */
    public static final class Video360VrEvents {


    	/**
    	* Gets sent if VR was exited within the player
    	*/
    	public static final String video360VrDisable = "video360_vr_disable";


    	/**
    	* Gets sent if VR was triggered within the player
    	*/
    	public static final String video360VrEnable = "video360_vr_enable";


    	/**
    	* Gets sent if a click on the 360 vr button click occurred
    	*/
    	public static final String video360VrButtonClick = "video360_vr_button_click";


    	/**
    	* Gets sent if a click on the 360 vr button close click occurred
    	*/
    	public static final String video360VrButtonCloseClick = "video360_vr_button_close_click";


    	/**
    	* Gets sent if the user interacts with a video360 in VR mode
    	*/
    	public static final String video360VrInteraction = "video360_vr_interaction";


    	/**
    	 * All names use the video360_vr_ prefix. The modal video and multicam groups define their
    	 * own prefixed VR names for the same actions.
    	 */
    	public static final Video360VrEvents instance = new Video360VrEvents();

    	/**
    	 * Private, so Video360VrEvents cannot be instantiated elsewhere.
    	 */
    	private Video360VrEvents() {
    	}
    }


    /**
    * Events from the videolist
    */
    public static final class VideoListEvents {


    	/**
    	* Gets the videolist type
    	*/
    	public static final String videolistType = "videolist_type";


    	/**
    	* Gets sent when videolist is opened
    	*/
    	public static final String videolistListmodeOpen = "videolist_listmode_open";


    	/**
    	* Gets sent when an item of videolist is clicked
    	*/
    	public static final String videolistItemClick = "videolist_item_click";


    	/**
    	* Gets sent when an item of videolist is focused
    	*/
    	public static final String videolistItemFocus = "videolist_item_focus";


    	/**
    	* Gets sent when videolist mode is closed
    	*/
    	public static final String videolistListmodeExit = "videolist_listmode_exit";


    	/**
    	* Gets the videoId of the clicked/selected/focused videolist item
    	*/
    	public static final String videolistItemVideoId = "videolist_item_video_id";


    	/**
    	* Gets whether the videolist is in multiview
    	*/
    	public static final String multiview = "multiview";


    	/**
    	 * The multiview key has the same text as PlaybackValues.ContentType.multiview. Here it is
    	 * a parameter key, while there it is a value. videolist_type and videolist_item_video_id
    	 * are also keys.
    	 */
    	public static final VideoListEvents instance = new VideoListEvents();

    	/**
    	 * Private constructor keeps the single instance the only one.
    	 */
    	private VideoListEvents() {
    	}
    }


    /**
    * Events from the watch together manager
    */
    public static final class WatchTogetherEvents {


    	/**
    	* Gets sent, when watch together is active
    	*/
    	public static final String watchTogetherActive = "watch_together_active";


    	/**
    	 * Holds a single event name.
    	 */
    	public static final WatchTogetherEvents instance = new WatchTogetherEvents();

    	/**
    	 * Private; only the instance above exists.
    	 */
    	private WatchTogetherEvents() {
    	}
    }


    /**
    * Events from the wizard manager
    */
    public static final class WizardEvents {


    	/**
    	* Gets send if the wizard opens
    	*/
    	public static final String wizardOpen = "wizard_open";


    	/**
    	* Gets send if the wizard closes
    	*/
    	public static final String wizardClose = "wizard_close";


    	/**
    	* Gets send if the wizard opens automatically
    	*/
    	public static final String wizardAutoOpen = "wizard_auto_open";


    	/**
    	 * wizard_auto_open is separate from wizard_open.
    	 */
    	public static final WizardEvents instance = new WizardEvents();

    	/**
    	 * Private so that WizardEvents is used only through static fields.
    	 */
    	private WizardEvents() {
    	}
    }

}
