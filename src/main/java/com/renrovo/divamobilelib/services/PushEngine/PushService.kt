/*
 * Tracks live event data for one video and derives what the player shows from it. Settings arrive
 * through receiveSettings and video state through receiveVideoMetadata and receiveVideoTime. When
 * the service becomes enabled, configFetch loads a CacheConfig and pollingStart opens up to four
 * PushCollection pollers (editorial, play-by-play, data panels, e-commerce); each poller's
 * callback parses items and stores them. dataRefresh, overlayTracksUpdate and eCommerceItemsUpdate
 * then rebuild the derived lists within time windows computed from the video timecode, trim,
 * current chapter and spoiler mode. Results are assigned to properties delegated to
 * observableEvent with their EventStreams, and the raw play-by-play list is also emitted on a
 * SharedFlow.
 */
package com.renrovo.divamobilelib.services.PushEngine

import app.config6.Chapter
import com.renrovo.divacorelib.models.EcommerceClean
import com.renrovo.divacorelib.models.GeneralClean
import com.renrovo.divacorelib.models.HighlightsClean
import com.renrovo.divacorelib.models.PushEngineClean
import com.renrovo.divacorelib.models.SpoilerMode
import com.renrovo.divacorelib.models.SyncDataPanelsClean
import com.renrovo.divacorelib.models.VideoMetadataExtended
import com.renrovo.divacorelib.pushengine.CacheConfig
import com.renrovo.divacorelib.pushengine.CacheConfigParser
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyChp
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyPbpCom
import com.renrovo.divacorelib.pushengine.PlayByPlayBodySrm
import com.renrovo.divacorelib.pushengine.PlayByPlayParser
import com.renrovo.divacorelib.pushengine.PushMessageType
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.extensions.observableEvent
import com.renrovo.divamobilelib.services.DivaService
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.defaults.StreamingType
import extensions.isEcommerceConfigured as isECommerceEnabled
import defaults.streamingType
import app.highlights.HighlightsList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.logging4.AppLogger
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.properties.Delegates

/**
 * Needs modulesProvider for its stringResolverService (URL resolution, overlay tracks) and its
 * highlightsModule (highlight mode and the selected highlight list).
 */
class PushService(val modulesProvider: ServiceLocator) : DivaService() {
    // Java getter forms the player wrapper calls (another generation of the view).
    @JvmName("timelineEnabledOf") fun getTimelineEnabled() = timelineEnabled
    /**
     * Assigns through the property, so the change still goes through its observableEvent delegate.
     */
    @JvmName("timelineEnabledSet") fun setTimelineEnabled(value: Boolean) { timelineEnabled = value }
    @JvmName("timelineItemsOf") fun getTimelineItems() = timelineItems
    @JvmName("timelineItemsChangeOf") fun getTimelineItemsChange() = timelineItemsChange
    @JvmName("timelineEnabledChangedOf") fun getTimelineEnabledChanged() = timelineEnabledChanged
    @JvmName("scoreChangeOf") fun getScoreChange() = scoreChange

    //region Support classes
    //--------------------

    companion object Utils {

        /**
         * Runs fn and returns its result, or prints the stack trace and returns null when it
         * throws any Exception. The poll callbacks pair this with mapNotNull, so items that fail
         * to parse are dropped from the list.
         */
        fun <T> maybe(fn: () -> T): T? {
            try {
                return fn()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * True only when the collection is enabled and its name is non-null and not blank; for
         * example ("", true) and ("pbp", false) both give false.
         */
        fun isCollectionEnabled(collectionName: String?, enabled: Boolean): Boolean {
            if (collectionName != null && enabled)
                return !collectionName.isNullOrBlank()

            return false
        }
    }

    //-------------------
    //endregion

    //region PushService Properties
    //--------------------

    private val handlers = BackgroundExecutor()
    /**
     * Holds the in-flight config request so configFetchCancel can abort it. The response callback
     * sets it back to null.
     */
    private var configRequest: Call? = null
    /**
     * Parsed push configuration. hasData and pollingStart both need it to be non-null. A failed
     * refetch does not reset it, so the fetch callback can still run using the previous value.
     */
    private var config: CacheConfig? = null

    // Diva Settings
    private var pushSettings: PushEngineClean? = null
    /**
     * These settings are set only by receiveSettings. Changing them starts nothing until the next
     * pollingStart or refresh reads them.
     */
    private var generalSettings: GeneralClean? = null
    private var overlaySettings: SyncDataPanelsClean? = null
    private var highlightsSettings: HighlightsClean? = null
    private var eCommerceSettings: EcommerceClean? = null

    // video
    private var videoDuration: Long? = null
    /**
     * Set by receiveVideoMetadata. It decides whether the service is enabled and supplies the
     * timecode-in and trim offsets for every absolute-time calculation.
     */
    private var videoMetadataExtended: VideoMetadataExtended? = null
    /**
     * Length of the reached part of the video. Filter windows add it to a millisecond epoch start,
     * so it is treated as milliseconds.
     */
    private var videoMaxTimeReach: Long? = null
    /**
     * Stays null until the first receiveVideoTime call. overlayTracksUpdate does nothing while it
     * is null.
     */
    private var videoCurrentTime: Long? = null

    // collections
    private var editorialCollection: PushCollection? = null
    /**
     * Each collection is non-null only while it polls. pollingStop stops it and clears it.
     */
    private var playByPlayCollection: PushCollection? = null
    private var overlayCollection: PushCollection? = null
    private var eCommerceCollection: PushCollection? = null
    private var editorialItems = listOf<PlayByPlay>() // original list of latest editorial items polled
    /**
     * Besides feeding dataRefresh, this list is scanned for the score item and emitted unchanged
     * on playByPlayItemsFlow.
     */
    private var playByPlayItems = listOf<PlayByPlay>() // original list of latest play-by-play items polled

    // data items to be published
    private var overlayItems = listOf<DataOverlay>()
    /**
     * Holds every parsed shop item, sorted by timeCode. eCommerceItems holds only the items that
     * fit the current time and are not expired.
     */
    public var eCommerceAllItems = listOf<ShopData>()
    public val chapterItemsChange = EventStream<List<PlayByPlay>>()
    /**
     * Assignments go through observableEvent, which is given chapterItemsChange.
     */
    private var chapterItems: List<PlayByPlay> by Delegates.observableEvent(ArrayList<PlayByPlay>(), chapterItemsChange)

    /**
     * While set, getFilterStartDate and getFilterEndDate measure from this chapter instead of the
     * video's timecode-in and trim.
     */
    private var currentChapter: Chapter? = null

    public val eCommerceItemsChange = EventStream<List<ShopData>>()
    /**
     * It is assigned only from posts to the main handler, in the e-commerce poll callback and in
     * eCommerceItemsUpdate.
     */
    public var eCommerceItems: List<ShopData> by Delegates.observableEvent(listOf(), eCommerceItemsChange)

    /**
     * Arguments are replay = 3 and extraBufferCapacity = 6. A new collector receives up to the
     * last three emitted lists.
     */
    private val _playByPlayItemsFlow = MutableSharedFlow<List<PlayByPlay>>(3, 6)
    public val playByPlayItemsFlow: SharedFlow<List<PlayByPlay>> = _playByPlayItemsFlow.asSharedFlow()

    public val scoreChange = EventStream<PlayByPlay?>()
    /**
     * Holds the score (Srm) message chosen by dataRefresh, or null. hasOpponent depends on it
     * being set.
     */
    public var scoreItem: PlayByPlay? by Delegates.observableEvent(null, scoreChange)

    /**
     * Outside highlight mode, items whose comment mode starts with "L" go to commentaryItems and
     * those starting with "M" go to commentaryMostImportantItems. A mode like "T1" lands in
     * neither. Both date bounds are inclusive. Items whose payload is not PlayByPlayBodyPbpCom are
     * skipped here.
     */
    private fun generateCommentaryData(listPlayByPlay: List<PlayByPlay>, startDate: Date, endDate: Date) {
        val pbpCommentaryListLow = listPlayByPlay.filter { (it.payload as? PlayByPlayBodyPbpCom)?.modeValue?.startsWith("L")  == true && (it.payload as? PlayByPlayBodyPbpCom)?.modeValue?.startsWith("M") == false && it.timecodeValue in startDate..endDate }
        val pbpCommentaryListMed = listPlayByPlay.filter { (it.payload as? PlayByPlayBodyPbpCom)?.modeValue?.startsWith("M") == true && it.timecodeValue in startDate..endDate }

        // In highlight mode, every item in the window becomes commentary, whatever its payload or
        // mode, and the most-important list is emptied.
        if (isHighlightMode()) {
            val pbpList = listPlayByPlay.filter { it.timecodeValue in startDate..endDate }
            commentaryItems = pbpList
            commentaryMostImportantItems = emptyList()
        } else {
            commentaryItems = pbpCommentaryListLow
            commentaryMostImportantItems = pbpCommentaryListMed
        }

    }

    /**
     * In highlight mode, every item up to endDate is kept, with no lower bound. Otherwise, only
     * PbpCom items whose mode starts with "T" and which fall inside the inclusive window are kept.
     */
    private fun generateTimelineData(listPlayByPlay: List<PlayByPlay>, startDate: Date, endDate: Date) {
        val pbpList = if (isHighlightMode()) {
            listPlayByPlay.filter { it.timecodeValue <= endDate }
        } else {
            listPlayByPlay.filter { (it.payload as? PlayByPlayBodyPbpCom)?.modeValue?.startsWith("T") == true }.filter { it.timecodeValue in startDate..endDate }
        }
        timelineItems = pbpList
    }

    public val timelineItemsChange = EventStream<List<PlayByPlay>>()
    public var timelineItems: List<PlayByPlay> by Delegates.observableEvent(listOf(), timelineItemsChange)
    public val timelineEnabledChanged = EventStream<Boolean>()
    public var timelineEnabled: Boolean by Delegates.observableEvent(false, timelineEnabledChanged)
    public val commentaryItemsChange = EventStream<List<PlayByPlay>>()
    public var commentaryItems: List<PlayByPlay> by Delegates.observableEvent(listOf(), commentaryItemsChange)
    public val commentaryMostImportantItemsChange = EventStream<List<PlayByPlay>>()
    public var commentaryMostImportantItems: List<PlayByPlay> by Delegates.observableEvent(listOf(), commentaryMostImportantItemsChange)
    /**
     * This menu track is updated before the user-added tracks and is cleared by dataClear. It is
     * never placed in overlayTracks, so dataClear does not remove it.
     */
    public var overlayTrackMenu:OverlayTrackMenu = OverlayTrackMenu(modulesProvider.stringResolverService)
    /**
     * Tracks are added by overlayTrackAdd and removed by overlayTrackRemove, which also disposes
     * them.
     */
    public var overlayTracks:MutableList<OverlayTrack> = mutableListOf()


    //-------------------
    //endregion

    //region PushService Settings

    public fun receiveSettings(
        newPushSettings: PushEngineClean?,
        newGenSettings: GeneralClean?,
        newSyncDataPanelsSettings: SyncDataPanelsClean?,
        newHighlightsSettings: HighlightsClean?,
        newEcommerceSettings: EcommerceClean?
    ) {
        // Only stores the new settings. Nothing is refetched or refreshed here.
        pushSettings = newPushSettings
        generalSettings = newGenSettings
        overlaySettings = newSyncDataPanelsSettings
        highlightsSettings = newHighlightsSettings
        eCommerceSettings = newEcommerceSettings
    }

    /**
     * True only after a configuration has loaded and while the service is enabled.
     */
    public val hasData: Boolean
        get() = isPushServiceEnabled() && this.config != null

    private val hasOpponent: Boolean
        get() {
            // A missing score capability counts as enabled. Opponent splitting needs that
            // capability and a current score item.
            val isScoreComponentEnabled = this.videoMetadataExtended?.videoMetadata?.capabilities?.score ?: true
            return isScoreComponentEnabled && scoreItem != null
        }

    /**
     * Computed again on each read, so it follows currentChapter and the metadata offsets.
     */
    public val hlFilterStartDate: Date
        get() {
            return getFilterStartDate()
        }

    public val hlFilterEndDate: Date
        get() {
            // Window end is the start plus the video duration, with a missing duration treated as
            // 0. For example, a start of 1_000_000 and a duration of 5_000 give 1_005_000.
            val duration = this.videoDuration ?: 0
            return Date(hlFilterStartDate.time + duration)
        }

    public fun isHighlightMode(): Boolean = modulesProvider.highlightsModule.isHighlightMode()

    public val itemsOpponentA: List<PlayByPlay>?
        get() {
            if (!hasOpponent) {
                // With no opponent split, the A side gets the whole commentary list in highlight
                // mode, or else the whole timeline list.
                return (if (isHighlightMode()) commentaryItems else timelineItems)
            }

            // Side A keeps PbpCom timeline items whose opponent is not "B" (compared
            // case-insensitively, so a null opponent counts as A). Items with other payload types
            // are dropped.
            return timelineItems.mapNotNull {
                when (it.payload) {
                    is PlayByPlayBodyPbpCom -> if ((it.payload as PlayByPlayBodyPbpCom).opponentValue
                            ?.uppercase(Locale.getDefault()) == "B"
                    ) null else it
                    else -> null
                }
            }
        }

    /**
     * Computes the same lists as itemsOpponentA, by the same rules.
     */
    public val itemsOpponentAFiltered: List<PlayByPlay>?
        get() {
            if (!hasOpponent) {
                return (if (isHighlightMode()) commentaryItems else timelineItems)
            }

            return timelineItems.mapNotNull {
                when (it.payload) {
                    is PlayByPlayBodyPbpCom -> if ((it.payload as PlayByPlayBodyPbpCom).opponentValue
                            ?.uppercase(Locale.getDefault()) == "B"
                    ) null else it
                    else -> null
                }
            }
        }

    public val itemsOpponentB: List<PlayByPlay>?
        get() {
            if (!hasOpponent) {
                // Side B is null when there is no opponent split, rather than an empty list.
                return null
            }

            return timelineItems.mapNotNull {
                // Keeps only PbpCom timeline items whose opponent upper-cases to "B".
                when (it.payload) {
                    is PlayByPlayBodyPbpCom -> if ((it.payload as PlayByPlayBodyPbpCom).opponentValue
                            ?.uppercase(Locale.getDefault()) == "B"
                    ) it else null
                    else -> null
                }
            }
        }

    /**
     * Enabled only when push settings and video metadata are present, the configuration URL is not
     * blank, and the video has a non-blank eventId.
     */
    public fun isPushServiceEnabled(): Boolean {

        val settings = this.pushSettings ?: return false

        // Only a present but blank URL disables the service here. A null URL passes this check and
        // is caught later, when configFetch cannot resolve it.
        if (settings.configUrl != null && settings.configUrl.isNullOrBlank())
            return false

        val vm = this.videoMetadataExtended ?: return false

        val eventId = vm.videoMetadata?.eventId
        return eventId != null && !eventId.isBlank()
    }

    /**
     * Resolves the configuration URL and issues an HTTP GET. The body must be a JSON array whose
     * first element holds a "configuration" object. The callback runs on success, or on failure
     * when an earlier config is still held. If the URL does not resolve, the callback never runs,
     * so pollingStart is never reached.
     */
    public fun configFetch(callback: () -> Unit) {
        val resolver = modulesProvider.stringResolverService
        val resolvedUrl = resolver.resolve(pushSettings?.configUrl)
        if (resolvedUrl == null) {
            AppLogger.logDebug("missing configuration url")
            return
        }

        this.configRequest = HttpUtils.get(resolvedUrl) { exception, response, content ->
            this@PushService.configRequest = null

            if (exception == null && response != null && content != null) {
                try {
                    val json = JSONArray(content)

                    // An empty array or a missing key throws JSONException, which goes to the
                    // catch below.
                    val configuration = json.getJSONObject(0)
                        .getJSONObject("configuration")

                    this@PushService.config = CacheConfigParser.parse(configuration)

                    callback()
                } catch (e: JSONException) {
                    // A parse failure still lets the caller continue, using the previously loaded
                    // configuration.
                    if (config != null)
                        callback()

                    // ERROR, parse error
                    AppLogger.logError("Parse error")
                    e.printStackTrace()
                }
            } else {
                if (config != null)
                    callback()

                // ERROR
                AppLogger.logError("error fetching push configuration from $resolvedUrl")
            }
        }
    }

    /**
     * Stops the pollers only. The configuration and the derived data stay in place for resume.
     */
    public fun backgroundPause() {
        pollingStop()
    }

    /**
     * Refetches the configuration before restarting polling, so polling resumes with the current
     * configuration.
     */
    public fun backgroundResume() {
        // Fetch config again
        if (!isPushServiceEnabled()) return

        configFetch {
            pollingStart()
        }
    }

    public fun configFetchCancel() {
        configRequest?.cancel()
        configRequest = null
    }

    /**
     * Resets every derived list and the current chapter. It keeps the configuration, settings and
     * video timing. publishNewPbPItems runs after playByPlayItems is emptied, so the flow receives
     * an empty list.
     */
    public fun dataClear() {
        this.timelineEnabled = false
        this.scoreItem = null
        this.editorialItems = listOf()
        this.playByPlayItems = listOf()
        this.timelineItems = listOf()
        this.commentaryItems = listOf()
        this.commentaryMostImportantItems = listOf()
        this.overlayItems = listOf()
        this.eCommerceAllItems = listOf()
        this.eCommerceItems = listOf()
        this.currentChapter = null
        this.chapterItems = ArrayList()

        this.overlayTrackMenu.dataClear()
        publishNewPbPItems()

        // copy first, since removing a track changes overlayTracks
        val alltracks = listOf<OverlayTrack>() + this@PushService.overlayTracks

        for (track in alltracks) {
            this.overlayTrackRemove(track)
        }
    }

    /**
     * Builds one input list and derives timeline, commentary, chapters and score from it. When a
     * highlight is selected, its items are the only input. When a highlight is selected and the
     * call comes from an editorial poll, the input stays empty, so the derived lists come out
     * empty. Otherwise, play-by-play and editorial items are added according to their enabled
     * flags.
     */
    public fun dataRefresh(fromEditorial: Boolean = false, skipEvent: Boolean = false) {
        val startDate = getFilterStartDate()
        val endDate = getFilterEndDate(startDate)

        val combinedInput = mutableListOf<PlayByPlay>()

        val highlightsList = modulesProvider.highlightsModule.selectedHighlightFlow.value
        if (highlightsList != null) {
            if (!fromEditorial) {
                val highlights = highlightsList as HighlightsList
                combinedInput.addAll(highlights.items)
            }
        } else {
            if (this.pushSettings?.playByPlayCollectionEnabled == true) {
                combinedInput.addAll(this.playByPlayItems)
            }
            if (this.pushSettings?.editorialCollectionEnabled == true)
                combinedInput.addAll(this.editorialItems)
        }

        // The filters below keep input order, so sorting here makes every derived list ordered by
        // timecode.
        if (combinedInput.size > 1)
            combinedInput.sortBy { it.timecodeValue }

        // Timeline Data Generator
        generateTimelineData(combinedInput, startDate, endDate)

        // Commentary Data Generator
        generateCommentaryData(combinedInput, startDate, endDate)

        //Chapters Data Generator
        generateChaptersData(combinedInput, startDate)

        // Absolute current time is timecode-in plus trim-in plus the player position. For example,
        // 1_000_000 + 2_000 + 500 gives 1_002_500.
        val curTC = (this.videoMetadataExtended?.timeCodeInWithOffset ?: 0) +
                (this.videoMetadataExtended?.triminWithOffset?: 0) +
                (this.videoCurrentTime ?: 0)

        val curDayTC = Date(curTC)
        // Score Data Generator

        val scoreEnabled = this.videoMetadataExtended?.videoMetadata?.capabilities?.score
        // Score is computed when metadata or its score capability is absent, or when the
        // capability is true, and only if play-by-play items exist.
        if ((this.videoMetadataExtended == null || scoreEnabled == null || scoreEnabled!!) &&
            !this.playByPlayItems.isEmpty()
        ) {
            var scoreItem: PlayByPlay? = null
            // Walks backward, so it picks the last Srm item in list position whose timecode is at
            // or before the current time. If none matches, the score becomes null.
            for (i in this.playByPlayItems.indices.reversed()) {
                val item = this.playByPlayItems[i]

                if (item.payload is PlayByPlayBodySrm && item.timecodeValue <= curDayTC) {
                    scoreItem = item
                    break
                }
            }

            this.scoreItem = scoreItem
        } else {
            this.scoreItem = null
        }

        // skipEvent suppresses only the flow emission. The observed properties above have already
        // been assigned.
        if (!skipEvent) {
            publishNewPbPItems()
        }
    }

    /**
     * Chapters have no lower bound: every chapter up to the window end is kept. In highlight mode
     * the second filter rejects every item, so the list ends up empty.
     */
    private fun generateChaptersData(listPlayByPlay: List<PlayByPlay>, startDate: Date) {

        val endDate: Date = getChaptersFilterEndDate(startDate)

        if (endDate <= startDate) { // empty filter window: no chapters
            chapterItems = ArrayList()
            return
        }

        val chaptersList =
            listPlayByPlay.filter {
                it.payload is PlayByPlayBodyChp
            }.filter { it.timecodeValue <= endDate && !isHighlightMode() }

        chapterItems = chaptersList.toMutableList()
    }

    /**
     * Without general settings, the window length is the max reached time, or the fallback
     * constant when that is null. With general settings, the chapterNotSpoiled spoiler mode
     * outside highlight mode limits chapters to the reached part, and other cases use the full
     * duration. For example, a start of 10_000 with a max reach of 3_000 gives an end of 13_000.
     */
    private fun getChaptersFilterEndDate(startDate: Date): Date {
        if (generalSettings == null)
            return Date((this.videoMaxTimeReach ?: 19700101000000000) + startDate.time)
        val spoilerMode: SpoilerMode? = this.videoMetadataExtended?.videoMetadata?.behaviour?.spoilerMode
        val diff = if (spoilerMode == SpoilerMode.chapterNotSpoiled && !this.isHighlightMode())
            this.videoMaxTimeReach
        else
            this.videoDuration
        return Date(startDate.time + (diff ?: 0))
    }

    /**
     * Returns the window end used by timeline and commentary. The window length comes from the
     * current chapter, the spoiler mode and highlight mode, or from the max reached time when
     * general settings are absent.
     */
    private fun getFilterEndDate(startDate: Date): Date {
        if (generalSettings == null)
            return Date((this.videoMaxTimeReach ?: 19700101000000000) + startDate.time)

        // Stays null without metadata, so isStreamTypeOD is then false.
        val streamType = if (this.videoMetadataExtended?.videoMetadata != null)
        {this.videoMetadataExtended?.videoMetadata?.streamingType()} else {null}

        val isStreamTypeOD = streamType == StreamingType.ON_DEMAND

        var isHighlightsSpoilerMode = false

        // Highlights spoiler mode counts only when the metadata has a behaviour block.
        if (this.videoMetadataExtended != null && this.videoMetadataExtended?.videoMetadata != null && this.videoMetadataExtended?.videoMetadata?.behaviour != null) isHighlightsSpoilerMode =
            this.videoMetadataExtended?.videoMetadata?.behaviour?.spoilerMode == SpoilerMode.highlights

        val fullEventDuration = this.videoMaxTimeReach ?: 0
        val currentChapter = this.currentChapter

        // In a chapter, the full chapter duration is used for on-demand highlight spoilers, in
        // highlight mode, or once the max reach covers the chapter end. Otherwise the length is
        // cut to the reached part. For example, a start time of 1_000, a duration of 500 and a max
        // reach of 1_200 give 1_200 − 1_000 = 200.
        val endTimeChapter = if (currentChapter != null) {
            val chapterStartTime = currentChapter.startTime.time
            val chapterEndTime = chapterStartTime + currentChapter.duration
            if ((isStreamTypeOD && isHighlightsSpoilerMode) || this.isHighlightMode() || fullEventDuration >= chapterEndTime)
                currentChapter.duration
            else
                fullEventDuration - chapterStartTime
        } else 0L //init with arbitrary value, won't be used until chapter found

        val highLightEndDate = if (currentChapter != null) {
            endTimeChapter
        } else {
            // Without a chapter, the window spans the video duration for on-demand highlight
            // spoilers or in highlight mode, and otherwise the max reached time.
            if ((isStreamTypeOD && isHighlightsSpoilerMode) || this.isHighlightMode())
                this.videoDuration ?: 0
            else
                this.videoMaxTimeReach ?: 0
        }
        return Date(startDate.time + highLightEndDate)
    }

    /**
     * With a chapter, the start is its startDate (falling back to the constant date when null),
     * and trim is not added. Note that getFilterEndDate measures from the chapter's startTime
     * instead. Without a chapter, the start is timecode-in plus trim-in; for example, 1_000_000 +
     * 2_000 gives 1_002_000.
     */
    private fun getFilterStartDate(): Date {
        var initialDate = Date(19700101000000000)
        var trimIn = 0L
        val currentChapter = this.currentChapter
        if (currentChapter != null) {
            val chapterStartDateFromChapter =
                currentChapter.startDate
            if (chapterStartDateFromChapter != null)
                initialDate = chapterStartDateFromChapter
        } else {
            initialDate =
                Date(this.videoMetadataExtended?.timeCodeInWithOffset ?: 0)
            trimIn = this.videoMetadataExtended?.triminWithOffset ?: 0
        }

        val adjustedInstant =
            initialDate.time + trimIn
        return Date(adjustedInstant)
    }

    /**
     * Cancels the fetch and stops polling before the background handlers are disposed. dataClear
     * runs while the event streams are still open, and the streams are disposed only after it.
     */
    override fun dispose() {
        super.dispose()
        this.configFetchCancel()
        this.pollingStop()

        handlers.dispose()

        this.config = null
        this.videoDuration = null
        this.videoMaxTimeReach = null
        this.videoMetadataExtended = null

        dataClear()

        scoreChange.dispose()
        timelineEnabledChanged.dispose()
        timelineItemsChange.dispose()
        commentaryItemsChange.dispose()
        commentaryMostImportantItemsChange.dispose()

        overlayTrackMenu.dispose()
        chapterItemsChange.dispose()
    }

    //-------------------
    //endregion

    // region Polling

    public fun pollingStart() {

        val settings = this.pushSettings ?: return
        val config = this.config ?: return

        pollingStop()

        // collections
        // editorial collection
        if (Utils.isCollectionEnabled(
                settings.editorialCollectionName,
                settings.editorialCollectionEnabled
            )
        ) {

            val editorialCollection = PushCollection(
                handlers,
                settings.editorialCollectionName,
                settings.editorialScopeName,
                settings.configUrl,
                config,
                modulesProvider.stringResolverService
            )

            // Parses each editorial item, drops items that fail or have an UNKNOWN type, stores
            // them, and refreshes with fromEditorial = true.
            editorialCollection.callback = { items ->
                var editorialMessages = items.mapNotNull { json ->
                    return@mapNotNull Utils.maybe {
                        PlayByPlayParser.parseEditorial(json)
                    }
                }

                editorialMessages = editorialMessages.filter { it.typeValue != PushMessageType.UNKNOWN }

                this.editorialItems = editorialMessages

                dataRefresh(true)
            }

            this.editorialCollection = editorialCollection
            editorialCollection.startPolling()
        }

        // Play by play collection
        if (Utils.isCollectionEnabled(
                settings.playByPlayCollectionName, settings.playByPlayCollectionEnabled
            )
        ) {

            val playByPlayCollection = PushCollection(
                handlers,
                settings.playByPlayCollectionName,
                settings.playByPlayScopeName,
                settings.configUrl,
                config,
                modulesProvider.stringResolverService
            )

            // Same parsing rules as the editorial callback. The refresh here uses defaults, so it
            // also emits on playByPlayItemsFlow.
            playByPlayCollection.callback = { items ->
                var playByPlayItems: List<PlayByPlay> = items.mapNotNull { json ->
                    return@mapNotNull Utils.maybe {
                        PlayByPlayParser.parsePlayByPlay(json)
                    }
                }

                playByPlayItems = playByPlayItems.filter { it.typeValue != PushMessageType.UNKNOWN }

                this@PushService.playByPlayItems = playByPlayItems

                dataRefresh()
            }

            this.playByPlayCollection = playByPlayCollection
            playByPlayCollection.startPolling()
        }

        // Overlay panel collection
        if (this.overlaySettings != null &&
            Utils.isCollectionEnabled(
                settings.dataPanelsCollectionName,
                settings.dataPanelsCollectionEnabled
            )
        ) {
            val overlayCollection = PushCollection(
                handlers,
                settings.dataPanelsCollectionName,
                settings.dataPanelsScopeName,
                settings.configUrl,
                config,
                modulesProvider.stringResolverService
            )

            // Sorting by timeCode lets overlayTrackUpdate's backward scan find the latest panel at
            // or before the current time.
            overlayCollection.callback = { items ->
                val overlays = items.mapNotNull { json ->
                    Utils.maybe {
                        DataOverlayParser.parse(json)
                    }
                }.sortedBy { it.timeCode }

                this@PushService.overlayItems = overlays
                this@PushService.overlayTracksUpdate()
            }

            this.overlayCollection = overlayCollection
            overlayCollection.startPolling()
        }
        // eCommerce collection
        if (this.eCommerceSettings != null &&
            this.eCommerceSettings!!.isECommerceEnabled() &&
            Utils.isCollectionEnabled(
                settings.eCommerceCollectionName,
                settings.eCommerceCollectionEnabled
            )
        ) {
            val eCommerceCollection = PushCollection(
                handlers,
                settings.eCommerceCollectionName,
                settings.eCommerceScopeName,
                settings.configUrl,
                config,
                modulesProvider.stringResolverService
            )

            // Parses on the background handler and dropping items for which ShopData.parse returns
            // null. The sorted list is then assigned on the main handler, followed by a recompute
            // of the visible items.
            eCommerceCollection.callback = { items ->
                val executor = this.handlers
                val service = this
                executor.getHandler().post {
                    val coll = ArrayList<ShopData>()
                    for (obj in items) {
                        val data = ShopData.parse(obj)
                        if (data != null) {
                            coll.add(data)
                        }
                    }
                    val list = coll.sortedWith(compareBy { it.timeCode })
                    executor.getMainHandler().post {
                        service.eCommerceAllItems = list
                        service.eCommerceItemsUpdate()
                    }
                }
            }

            this.eCommerceCollection = eCommerceCollection
            eCommerceCollection.startPolling()
        }

        // Runs even when no collection started, so timelineEnabled follows the current settings.
        this.timelineEnabledRefresh()
    }

    /**
     * Captures the absolute current time and the item list on the calling thread, then filters on
     * the background handler. The result is assigned on the main handler.
     */
    private fun eCommerceItemsUpdate() {

        val curTC = (this.videoMetadataExtended?.timeCodeInWithOffset ?: 0) +
                (this.videoMetadataExtended?.triminWithOffset ?: 0) +
                (this.videoCurrentTime ?: 0)

        val curDayTC = Date(curTC)
        val allItems = this.eCommerceAllItems
        val executor = this.handlers
        executor.getHandler().post {
            val nowDate = Date()
            val coll = ArrayList<ShopData>()
            for (item in allItems) {
                // An item is visible from its timeCode until timeCode plus the tolerance window.
                // For example, timeCode 5_000 with tolerance 3_000 is kept at a current time of
                // 7_000 and dropped at 9_000.
                if (item.timeCode <= curDayTC) {
                    val toleranceWindow = this.eCommerceSettings?.toleranceWindow?.toLong() ?: 0L
                    if (curDayTC <= Date(item.timeCode.time + toleranceWindow)) {
                        coll.add(item)
                    }
                }
            }
            val list = ArrayList<ShopData>()
            for (item in coll) {
                // Expiry is checked against the device's wall-clock time, not the video time. A
                // null expireDate never expires.
                if (item.expireDate == null || item.expireDate!! > nowDate) {
                    list.add(item)
                }
            }
            executor.getMainHandler().post {
                this.eCommerceItems = list
            }
        }
    }

    /**
     * Returns until a player time has been received or while overlay settings are missing. It
     * updates the menu track first, then each added track, all against the same absolute time.
     */
    public fun overlayTracksUpdate() {
        val currentTimecode = this.videoCurrentTime ?: return

        if (this.overlaySettings == null) return

        val curTC = (this.videoMetadataExtended?.timeCodeInWithOffset ?: 0) +
                (this.videoMetadataExtended?.triminWithOffset ?: 0) +
                currentTimecode

        val curDayTC = Date(curTC)
        overlayTrackUpdate(this.overlayTrackMenu, curDayTC)
        for (track in this.overlayTracks) {
            overlayTrackUpdate(track, curDayTC)
        }
    }

    /**
     * Gives the track the service's overlay settings when it has none. It then picks the last
     * panel, in list order, whose trackId matches case-insensitively and whose time has been
     * reached. If no panel matches, the track's overlay is set to null.
     */
    public fun overlayTrackUpdate(track: OverlayTrack, videoCurrentTimeAbsolute: Date) {
        if (track.settings == null) {
            track.settings = overlaySettings
        }
        var itemFound: DataOverlay? = null
        for (i in this.overlayItems.indices.reversed()) {
            val item = this.overlayItems[i]
            if (item.trackId.equals(track.trackId, ignoreCase = true) && item.timeCode <= videoCurrentTimeAbsolute) {
                itemFound = item
                break
            }
        }

        track.dataOverlay = itemFound
    }

    /**
     * The new track is filled with the current panel at once through overlayTracksUpdate.
     */
    public fun overlayTrackAdd(trackId: String, animate: Boolean): OverlayTrackItem {
        val overlayTrack = OverlayTrackItem(trackId, modulesProvider.stringResolverService)
        overlayTracks.add(overlayTrack)
        overlayTracksUpdate()
        return overlayTrack
    }

    /**
     * Disposes the track before detaching it. Iterating overlayTracks while calling this would
     * change the list during iteration, which is why dataClear loops over a copy.
     */
    public fun overlayTrackRemove(victim: OverlayTrack) {
        victim.dispose()
        this.overlayTracks.remove(victim)
    }

    /**
     * Safe to call when nothing is polling, since each collection reference may be null.
     */
    public fun pollingStop() {
        editorialCollection?.stopPolling()
        playByPlayCollection?.stopPolling()
        overlayCollection?.stopPolling()
        eCommerceCollection?.stopPolling()

        this.editorialCollection = null
        this.playByPlayCollection = null
        this.overlayCollection = null
        this.eCommerceCollection = null
    }

    //-------------------
    // endregion

    // region Events

    fun receiveVideoMetadata(
        oldMetadata: VideoMetadataExtended?,
        newMetadata: VideoMetadataExtended?
    ) {
        // Compares the enabled state before and after storing the new metadata to tell entering,
        // staying and leaving apart.
        val oldInstance = isPushServiceEnabled()
        this.videoMetadataExtended = newMetadata
        val newInstance = isPushServiceEnabled()

        // Case-insensitive comparison where two nulls are equal. A change from null to an id
        // counts as changed.
        val diff = { v1: String?, v2: String? ->
            !v1.equals(v2, ignoreCase = true)
        }
        val eventIdChanged = diff(
            oldMetadata?.videoMetadata?.eventId,
            newMetadata?.videoMetadata?.eventId
        )

        if (newInstance) {
            val entered = !oldInstance
            // Entering the enabled state, or switching events, wipes the old data and restarts the
            // sequence: fetch configuration, then start polling.
            if (entered || eventIdChanged) {
                AppLogger.logDebug("PushService is enabled")
                this.pollingStop()
                this.dataClear()
                this.configFetch(this::pollingStart)
            } else {
                AppLogger.logDebug("PushService stays enabled")
                val old = oldMetadata?.videoMetadata?.capabilities
                val new = newMetadata?.videoMetadata?.capabilities
                // A capability change can switch the score or the timeline on or off, so both are
                // recomputed.
                if (old != new) {
                    this.dataRefresh()
                    this.timelineEnabledRefresh()
                }

                //eCommerce
                val timeCodeIn1 = oldMetadata?.timeCodeInWithOffset
                val timeCodeIn2 = newMetadata?.timeCodeInWithOffset
                // A new timecode-in moves every absolute-time window, so timeline, commentary,
                // score and shop items are recomputed.
                if (timeCodeIn1 != timeCodeIn2) {
                    this.dataRefresh()
                    this.timelineEnabledRefresh()
                    this.eCommerceItemsUpdate()
                }
            }
        } else {
            // Leaving the enabled state drops any pending fetch, stops polling and clears all
            // data.
            AppLogger.logDebug("PushService is not enabled")
            this.configFetchCancel()
            this.pollingStop()
            this.dataClear()
        }
    }

    /**
     * Always stores the new values, but skips the refresh when all three equal the previous
     * non-null values. The first call therefore always refreshes.
     */
    public fun receiveVideoTime(duration: Long, maxTimeReached: Long, currentTime: Long) {
        val oldDuration = this.videoDuration
        val oldMaxTimeReached = this.videoMaxTimeReach
        val oldCurrentTime = this.videoCurrentTime

        val equal =
            oldDuration != null && oldDuration.equals(duration) &&
                    oldMaxTimeReached != null && oldMaxTimeReached.equals(maxTimeReached) &&
                    oldCurrentTime != null && oldCurrentTime.equals(currentTime)

        this.videoDuration = duration
        this.videoMaxTimeReach = maxTimeReached
        this.videoCurrentTime = currentTime

        if (equal) return

        this.dataRefresh()
        this.overlayTracksUpdate()

        this.eCommerceItemsUpdate()
        this.publishNewPbPItems()
    }

    /**
     * Each call launches a new coroutine on the main dispatcher that emits the current raw
     * playByPlayItems, not the filtered lists.
     */
    private fun publishNewPbPItems() {
        CoroutineScope(Dispatchers.Main).launch{
            _playByPlayItemsFlow.emit(playByPlayItems)
        }
    }

    /**
     * A missing timeline capability counts as enabled. The timeline is on when the capability
     * allows it and either the editorial or the play-by-play collection is enabled with a
     * non-blank name.
     */
    public fun timelineEnabledRefresh() {
        val timelineCapability = this.videoMetadataExtended?.videoMetadata?.capabilities?.timeline ?: true
        val collectionsAvailable =
            Utils.isCollectionEnabled(
                this.pushSettings?.editorialCollectionName,
                this.pushSettings?.editorialCollectionEnabled ?: false
            ) ||
                    Utils.isCollectionEnabled(
                        this.pushSettings?.playByPlayCollectionName,
                        this.pushSettings?.playByPlayCollectionEnabled ?: false
                    )

        this.timelineEnabled = collectionsAvailable && timelineCapability
    }

    /**
     * A new chapter moves the filter window, but the refresh runs only while the timeline is
     * enabled.
     */
    public fun updateCurrentChapter(chapter: Chapter?) {
        val changed = chapter != currentChapter
        currentChapter = chapter

        if (timelineEnabled && changed) dataRefresh()
    }

    // endregion

}
