/*
 * Runs the end-of-play layer: it decides whether the layer shows, based on playback position,
 * player size, ads and orientation, and fills a list of card groups (highlights, up-next, related
 * or feed-based video lists) that the views read. Changes reach the views through observable
 * properties that emit on EventStreams. Making the layer visible reads the lists; the
 * visibilityChange subscription in init then activates the related and up-next features and reads
 * the lists again on a background handler. The squeeze-back feature's state gates the other two
 * features. A coroutine countdown, started by evaluateCountdown and stopped by interruptCountdown,
 * auto-starts the next content when it reaches zero.
 */
package com.renrovo.divamobilelib.services

import com.renrovo.divacorelib.domain.endofplay.ChainPlayFeature
import com.renrovo.divacorelib.domain.endofplay.RelatedFeature
import com.renrovo.divacorelib.domain.endofplay.SqueezeBackFeature
import com.renrovo.divacorelib.domain.modules.ActivationInhibitor
import com.renrovo.divacorelib.domain.modules.EndOfPlayConfiguration as EndOfPlayConfig
import com.renrovo.divacorelib.domain.modules.ModuleStates
import com.renrovo.divacorelib.models.DvrType
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.models.VideoListBehaviour
import com.renrovo.divacorelib.models.VideoListClean
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.ui.AdditionalInfo.VideoListAdapterItem
import com.renrovo.divamobilelib.ui.AdditionalInfo.buildItems
import com.renrovo.divamobilelib.ui.PlayerMode
import com.renrovo.divamobilelib.ui.RelatedCardKind
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.PollingTimer
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.defaults.StreamingType
import converters.getPlaybackMode
import converters.toVideoListFromRelatedClean
import converters.toVideoListFromUpNextClean
import converters.toVideoListItemFromClean
import converters.toVideoListItemFromLegacy
import converters.toVideoListItemFromUpNext
import converters.toVideoListModel
import app.highlights.HighlightsCollection
import app.highlights.HighlightsType
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import okhttp3.Call
import videolist.VideoListEntry
import videolist.VideoListModel
import app.xmlparse.VideoItemParser
import app.xmlparse.XmlUtils
import java.util.Locale

/**
 * The three feature fields read modulesProvider.fragment.lifecycleScope while this object is being
 * built, so the fragment must already be reachable through the locator when the module is
 * constructed.
 */
class EndOfPlayModule(val modulesProvider: ServiceLocator) : DivaService(), ActivationInhibitor {
    // Java getter forms the player wrapper calls (another generation of the view).
    @JvmName("visibilityChangeOf") fun getVisibilityChange() = visibilityChange
    // The features and countdown state in the getter form the end-of-play views call.
    @JvmName("relatedModuleOf") fun getRelatedModule(): RelatedFeature = relatedModule
    @JvmName("upNextModuleOf") fun getUpNextModule(): ChainPlayFeature = upNextModule
    @JvmName("autoPlayOverOf") fun getAutoPlayOver(): Boolean = autoPlayOver
    @JvmName("autoPlayReachedProgressOf") fun getAutoPlayReachedProgress(): Int = autoPlayReachedProgress


    /**
     * Milliseconds of remaining playback below which visibilityManagement prefetches the lists
     * once before the layer shows. For example, with duration 600000 and currentTime 585000, 15000
     * remains, which is under 20000, so the prefetch runs.
     */
    private val LIMIT_STARTING_DOWNLOAD : Long = 20000

    private var videoListXmlCall: Call? = null
    /**
     * Set by receiveVideoMetadata when earlier video lists existed and differ from the new ones,
     * or when the image changed; while the layer is visible, a true value makes it re-read the
     * lists.
     */
    var isChanged = false
    /**
     * Makes the prefetch in visibilityManagement run only once per approach to the end; it is
     * cleared again each time the layer becomes visible.
     */
    private var downloadedBeforeShow = false

    /**
     * Non-null from the moment evaluateCountdown starts a countdown until interruptCountdown
     * clears it; while it is set, evaluateCountdown only refreshes the listener and starts no
     * second countdown.
     */
    private var countdownJob: Job? = null
    /**
     * Becomes true when a countdown reaches zero or is interrupted, which blocks any new
     * countdown. Only resetSession clears it, and it runs when the video id changes.
     */
    var autoPlayOver = false

    /**
     * The state collected from this feature in init turns the up-next and related features on or
     * off, and its shouldSqueezeBack check feeds visibility.
     */
    var squeezeBackModule = SqueezeBackFeature(
        modulesProvider.fragment.lifecycleScope,
        modulesProvider.analyticsDispatcher
    )
    var upNextModule = ChainPlayFeature(
        modulesProvider.fragment.lifecycleScope,
        modulesProvider.analyticsDispatcher
    )
    var relatedModule = RelatedFeature(
        modulesProvider.fragment.lifecycleScope,
        modulesProvider.analyticsDispatcher
    )

    /**
     * Compared with duration - currentTime in visibilityManagement. It is 1000 ms for on-demand
     * streams. For other types it is 0, so the near-end branch needs a negative remaining time.
     * For example, on demand with duration 60000 and currentTime 59500 gives 500, which is under
     * 1000.
     */
    private val LIMIT_SHOW_LAYER: Long
        get() = if (modulesProvider.mediaPlayerService.streamingType == StreamingType.ON_DEMAND)
            1000
        else
            0

    /**
     * Last value passed to receiveVideoMetadata. It supplies the watch-again entry, the feed
     * lists, the current video id filtered out of downloads and the Chromecast image.
     */
    private var videoMetadata: VideoMetadataClean? = null
    /**
     * False when the metadata's dvrType is none; isEnabled reports this value.
     */
    private var endOfPlayAvailable = false

    /**
     * Last countdown value in seconds sent to the listener; -1 means no countdown has run in this
     * session, and resetSession restores it.
     */
    var autoPlayReachedProgress: Int = -1

    /**
     * Emits on hasReachedEoPChange only when the value actually flips, so repeated assignments of
     * true from the show path do not fire again.
     */
    var hasReachedEoP by Delegates.observable(false)
    { _, oldValue, newValue ->
        if (oldValue != newValue) {
            hasReachedEoPChange.setValue(newValue)
        }
    }
    var hasReachedEoPChange = EventStream<Boolean>()

    /**
     * Hiding clears the lists and tracks the close only when metadata is present. Showing reads
     * the lists, turns off zoom and marks end of play reached. The visibility event fires last,
     * after this state is set.
     */
    // Visibility in the call form the menu and the video list use.
    @JvmName("isVisibleNow")
    fun isVisible(): Boolean = isVisible

    /**
     * Assigning the current value does nothing. On any real change updateChromecast runs first,
     * and it only acts when the new value is true.
     */
    var isVisible by Delegates.observable(false)
    { _, oldValue, newValue ->
        if (oldValue != newValue) {
            updateChromecast(newValue)

            if (!newValue) {
                // cleanData empties the list and then puts back the latest highlights group, so
                // highlights stay available after the layer hides.
                cleanData()
                if (modulesProvider.videoMetadataService.videoMetadata != null) {
                    modulesProvider.analyticsDispatcher.trackEndOfPlayClose()
                }
            }

            if (newValue) {
                // Reads synchronously here; the visibilityChange subscription in init reads again
                // on a background handler, and canBeAdded stops the second read from adding a
                // duplicate main group.
                readEoPVideoLists()

                modulesProvider.uiService.zoomMode.active = false
                // Cleared so that the next approach to the end of a video can prefetch again.
                downloadedBeforeShow = false
                hasReachedEoP = true
                modulesProvider.mediaAnalyticsService.videoEnd()
                modulesProvider.analyticsDispatcher.trackEndOfPlayOpen()
            }
            visibilityChange.setValue(newValue)
        }
    }

    var visibilityChange = EventStream<Boolean>()

    private val timerPolling = PollingTimer(1000)

    /**
     * Emitted by the delegate below when the list reference changes, and explicitly by add and
     * addAll, because mutating the list in place does not trigger the delegate.
     */
    var videoListModelChange = EventStream<MutableList<Triple<RelatedCardKind, VideoListModel, List<VideoListAdapterItem>>>?>()
    /**
     * Each group holds its card kind, its model and its adapter items. A highlights group, when
     * present, is kept at index 0, and null means no groups at all.
     */
    var videoListModel by Delegates.observable<MutableList<Triple<RelatedCardKind, VideoListModel, List<VideoListAdapterItem>>>?>(null)
    { _, oldValue, newValue ->
        if (oldValue != newValue) {
            videoListModelChange.setValue(newValue)
        }
    }

    /**
     * Builds a replay entry from the last received metadata, with the image path passed through
     * the string resolver.
     */
    fun getWatchAgain(): VideoListEntry {
        val position = videoMetadata?.videoId ?: ""
        val title = videoMetadata?.title ?: ""
        val imagePath = modulesProvider.stringResolverService.resolve(videoMetadata?.image)
        return VideoListEntry(position, title, null, imagePath)
    }

    /**
     * Does nothing when no countdown is held. Otherwise it reports the countdown as over without
     * autoplay (false) and sets autoPlayOver so evaluateCountdown will not restart it before
     * cancelling the job.
     */
    fun interruptCountdown() {
        if (countdownJob != null) {
            progressListener?.onCountDownOver(false)
            autoPlayOver = true
            countdownJob?.cancel()
            countdownJob = null
        }
    }

    /**
     * Modal lists open the video through the modal service over the current one; this is skipped
     * during the ad phase or when there is no activity. Every other behaviour asks uiService to
     * switch, tagged as multistream or as a video-list switch.
     */
    fun requestVideoSwitch(it: VideoListEntry, videoList: VideoListModel, isMultistream: Boolean = false) {
        if (videoList.behaviour == VideoListBehaviour.modal) {
            if (modulesProvider.mobileAdvertisementModule.isAdPhase()) {
                return
            }
            modulesProvider.activityService.activity?.let { activity ->
                val videoId = it.videoId
                modulesProvider.modalVideoService.open(videoId, modulesProvider, activity)
            }
        } else {
            modulesProvider.uiService.videoSwitchRequest(
                if (isMultistream) VideoSwitchType.Multistream(it.videoId)
                else VideoSwitchType.VideoList(it.videoId)
            )
        }
    }

    /**
     * Creates the list when it is null (the delegate emits that), then appends only if canBeAdded
     * passes and emits again, because the append happens in place.
     */
    private fun add(videoList: Triple<RelatedCardKind, VideoListModel, List<VideoListAdapterItem>>) {
        if (videoListModel == null) {
            videoListModel = arrayListOf()
        }

        if (canBeAdded()) {
            videoListModel?.add(videoList)
            videoListModelChange.setValue(videoListModel)
        }
    }

    /**
     * Same rule as add: the whole batch is dropped when a main group is already present.
     */
    private fun addAll(videoList: MutableList<Triple<RelatedCardKind, VideoListModel, List<VideoListAdapterItem>>>) {
        if (videoListModel == null) {
            videoListModel = arrayListOf()
        }

        if (canBeAdded()) {
            videoListModel?.addAll(videoList)
            videoListModelChange.setValue(videoListModel)
        }
    }

    /**
     * True when no RELATED, UPNEXT or RECOMMENDED group is in the list, including when the list is
     * null. For example, a list with only HIGHLIGHT and GENERIC groups accepts more, while a list
     * already holding RECOMMENDED rejects a second download's results.
     */
    private fun canBeAdded() : Boolean = videoListModel?.firstOrNull { it.first == RelatedCardKind.RELATED || it.first == RelatedCardKind.UPNEXT || it.first == RelatedCardKind.RECOMMENDED } == null

    var progressListener: EoPCountDownListener? = null

    /**
     * Keeps the highlights group at index 0. If the list's head is a highlights group, null
     * highlights replace it with an empty group, highlights without content remove it, and
     * highlights with content replace it. Otherwise a group is inserted only when there is
     * content. With no list, one is created only for content. Changes made in place are not
     * announced on videoListModelChange.
     */
    internal fun refreshHighlights(highlights: HighlightsCollection?) {
        val highlightType = RelatedCardKind.HIGHLIGHT
        val entry = VideoListModel()
        val highlightItems = (when (highlights) {
            null -> null
            else -> highlights.buildItems(null, false)
        }) ?: emptyList()
        val triple = Triple(highlightType, entry, highlightItems)
        if (videoListModel != null) {
            val videoModelType = videoListModel?.firstOrNull()?.first
            when (videoModelType) {
                highlightType -> {
                    when (highlights) {
                        null -> videoListModel!![0] = triple
                        else -> {
                            if (highlights.hasAnyContent()) {
                                videoListModel!![0] = triple
                            } else {
                                videoListModel!!.removeAt(0)
                            }
                        }
                    }
                }
                else -> {
                    if (highlights?.hasAnyContent() == true) {
                        videoListModel?.add(0, triple)
                    }
                }
            }
        } else {
            videoListModel = when (highlights) {
                null -> null
                else -> {
                    if (highlights.hasAnyContent())
                        arrayListOf(triple)
                    else
                        null
                }
            }
        }
    }

    /**
     * Setting null emits when a list existed; the highlights group is then rebuilt from the value
     * highlightsFlow last replayed.
     */
    internal fun cleanData() {
        videoListModel = null
        refreshHighlights(modulesProvider.highlightsModule.highlightsFlow.replayCache.lastOrNull())
    }

    /**
     * Up-next takes priority over related, and GENERIC means the lists must come from the
     * metadata's feeds.
     */
    private fun getEoPVideoListType(): RelatedCardKind {
        return if (upNextModule.isActive()) {
            RelatedCardKind.UPNEXT
        } else if (relatedModule.isActive()) {
            RelatedCardKind.RELATED
        } else {
            RelatedCardKind.GENERIC
        }
    }

    // The entry type as the property the menu reads.
    val menuItemType: MenuItemType?
        @JvmName("menuItemTypeValue") get() = getMenuItemType()

    /**
     * Uses the same priority as getEoPVideoListType. EOP is offered only after the end was reached
     * and while at least one group exists; otherwise the result is null.
     */
    fun getMenuItemType(): MenuItemType? {
        if (upNextModule.isActive()) {
            return MenuItemType.UPNEXT
        }
        if (relatedModule.isActive()) {
            return MenuItemType.RELATED
        }
        if (hasReachedEoP && videoListModel?.firstOrNull() != null) {
            return MenuItemType.EOP
        }
        return null
    }

    /**
     * Clears the groups in place first, without an event. For up-next or related, a missing
     * configuration or clean data returns early and leaves the list cleared; otherwise the group
     * is appended by add. For GENERIC, feeds are downloaded asynchronously and later added through
     * addAll.
     */
    fun readEoPVideoLists() {
        videoListModel?.clear()
        val eopListType = getEoPVideoListType()

        val eopList: Triple<RelatedCardKind, VideoListModel, List<VideoListAdapterItem>> = when (eopListType) {
            RelatedCardKind.UPNEXT -> {
                val upNextClean = upNextModule.configuration?.readUpNextClean() ?: return
                // Resets to null plus highlights before building the group, so add then finds no
                // main group and canBeAdded lets it through.
                cleanData()
                Triple(RelatedCardKind.UPNEXT, upNextClean.toVideoListFromUpNextClean(), listOf(VideoListAdapterItem(false, upNextClean.toVideoListItemFromUpNext())))
            }
            RelatedCardKind.RELATED -> {
                val relatedClean = relatedModule.configuration?.readRelatedClean() ?: return
                cleanData()
                Triple(RelatedCardKind.RELATED,
                    relatedClean.toVideoListFromRelatedClean(),
                    relatedClean.items
                        .filter { !it.itemId.isBlank() }
                        .map { VideoListAdapterItem(false, it.toVideoListItemFromClean()) })
            }
            else -> {
                // Without metadata or video lists, nothing is added and the list stays cleared.
                videoMetadata?.videoLists?.let {
                    downloadVideoLists(it)
                    return
                }
                return
            }
        }

        add(eopList)
    }

    /**
     * Pairs each list with its resolved feed URL. distinct only drops pairs equal in both parts,
     * so two identical list entries lead to a single fetch.
     */
    private fun downloadVideoLists(videoLists: List<VideoListClean>) {

        val targets: List<Pair<VideoListClean, String>> = videoLists.map { videoListClean -> Pair(videoListClean, modulesProvider.stringResolverService.resolve(videoListClean.feedUrl)) }.distinct()
        if (targets.isEmpty()) return

        // Each feed is fetched in its own async block on the IO dispatcher. A failed fetch, or XML
        // that throws while parsing, yields an empty entry list for that feed only.
        CoroutineScope(Dispatchers.IO).launch {
            val deferreds = targets.map { urlVideoListPair ->
                async {
                    val xml = HttpUtils.fetchBody(urlVideoListPair.second) ?: return@async Pair(
                        urlVideoListPair.first,
                        listOf<VideoListEntry>()
                    )

                    val document = try {
                        XmlUtils.parseDocument(xml)
                    } catch (ex: Exception) {
                        null
                    } ?: return@async Pair(
                        urlVideoListPair.first,
                        listOf<VideoListEntry>()
                    )

                    // Only item nodes under rss/channel become entries.
                    val selectNodes = XmlUtils.run { document.selectNodes("rss", "channel", "item") }

                    val videoListEntryList = arrayListOf<VideoListEntry>()
                    var videoListEntry: VideoListEntry? = null

                    for (node in selectNodes) {
                        // Items the parser returns null for are skipped; each entry is localised
                        // with the resolved culture before conversion.
                        VideoItemParser(modulesProvider.stringResolverService, node).parseItem()?.let {
                            videoListEntryList.add(
                                it.withLocale(modulesProvider.stringResolverService.resolve("{d.culture}"))
                                    .toVideoListItemFromLegacy()
                            )

                            // The item of the video currently playing is left out of the list
                            if (it.id.lowercase(Locale.getDefault()) == videoMetadata?.videoId?.lowercase(Locale.getDefault())) {
                                // Only the match is recorded here; removal waits until after the
                                // loop, so the list is not changed while it is being filled, and
                                // just one matching entry is removed.
                                videoListEntry = videoListEntryList.last()
                            }
                        }
                    }
                    videoListEntry?.let {
                        videoListEntryList.removeAt(videoListEntryList.indexOf(it))
                    }

                    Pair(urlVideoListPair.first, videoListEntryList)
                }
            }

            // A second coroutine waits for every fetch, then builds the groups in the original
            // order of videoLists.
            CoroutineScope(Dispatchers.IO).launch {
                val awaited = deferreds.awaitAll()
                val recommendedFound = videoLists.any { it.isRecommended && it.behaviour == VideoListBehaviour.switch }
                var singleRecommendedDone = false
                val videoListModels = videoLists
                    .mapNotNull { videoListClean ->
                        when (videoListClean.behaviour) {
                            VideoListBehaviour.switch -> {
                                // When no switch list is flagged recommended, the first switch
                                // list becomes RECOMMENDED; otherwise the first flagged one does.
                                // For example, with A unflagged and B flagged, A is GENERIC and B
                                // is RECOMMENDED; with neither flagged, A is RECOMMENDED. The flag
                                // is used up even if that list then turns out empty.
                                val isRecommended = (!singleRecommendedDone && !recommendedFound) || (!singleRecommendedDone && videoListClean.isRecommended)
                                val type = if (isRecommended) { singleRecommendedDone = true; RelatedCardKind.RECOMMENDED } else RelatedCardKind.GENERIC
                                // Looks up the fetch result by equality with the list, so
                                // duplicate list entries share one result.
                                val entries = awaited.first { it.first == videoListClean }.second
                                // Lists with no entries are dropped, and so is every list whose
                                // behaviour is not switch.
                                val videoListModelFormatted = if (entries.isEmpty()) null else Triple(
                                    type,
                                    videoListClean.toVideoListModel(),
                                    entries.map { entry -> VideoListAdapterItem(false, entry) }
                                )
                                videoListModelFormatted
                            }
                            else -> null
                        }
                    }.sortedWith { a, b ->
                    when {
                        // Moves the RECOMMENDED group to the front; sortedWith is a stable sort,
                        // so the other groups keep their order.
                        a.first == RelatedCardKind.RECOMMENDED -> -1
                        b.first == RelatedCardKind.RECOMMENDED -> 1
                        else -> 0
                    }
                }.toMutableList()

                // Prepends the latest highlights group when it has content, so highlights stay at
                // index 0.
                val highlightsKind = modulesProvider.highlightsModule.highlightsFlow.replayCache.lastOrNull()
                if(highlightsKind?.hasAnyContent() == true) {
                    videoListModels.add(0, Triple(RelatedCardKind.HIGHLIGHT, VideoListClean(pollingInterval = 0.toBigDecimal()).toVideoListModel(), highlightsKind.buildItems(null, false)))
                }
                // addAll runs on the main thread because it emits to observers; it drops the batch
                // if an up-next, related or recommended group got in first.
                withContext(Dispatchers.Main) {
                    addAll(videoListModels)
                }
            }
        }
    }

    /**
     * Only playing, buffering or paused states count, and only when no ad is loading and the ad is
     * completed. When squeeze-back applies, the layer shows in landscape and hides otherwise; when
     * it does not apply, visibility is left alone.
     */
    private fun checkSqueezeBackActivation(state: State, currentTime: Long, duration: Long) {
        val enabled = when (state) {
            State.PLAYING, State.BUFFERING, State.PAUSED -> {
                when {
                    !modulesProvider.mobileAdvertisementModule.isAdLoading() && modulesProvider.mobileAdvertisementModule.isAdCompleted() ->
                        squeezeBackModule.shouldSqueezeBack(duration, currentTime)
                    else -> false
                }
            }
            else -> false
        }

        if (enabled) {
            isVisible = modulesProvider.activityService.currentOrientation == ActivityService.DisplayOrientation.LANDSCAPE
        }
    }

    /**
     * Returns false for the video that is already current. It starts a countdown when time
     * remains, autoplay is not over and no job is held; seconds come from integer division, so
     * 5500 ms gives 5. If a job is held, it only resends the maximum and the last reached value. A
     * remaining time of zero or less returns false.
     */
    fun evaluateCountdown(remainingTime: Long, videoId: String?, videoListModel: VideoListModel?, highlightType: HighlightsType?) : Boolean {
        if (videoId == modulesProvider.uiService.currentVideoId) {
            return false
        }
        if (remainingTime > 0L && !autoPlayOver && countdownJob == null) {
            val startingPoint = (remainingTime/1000).toInt()
            progressListener?.onMaxChanged(startingPoint)
            progressListener?.onValueChanged(startingPoint)
            autoPlayReachedProgress = startingPoint
            // The main dispatcher means the listener callbacks and the field updates happen on the
            // main thread.
            val scope = CoroutineScope(Dispatchers.Main)
            countdownJob = scope.launch {
                // Counts down one step per second, from startingPoint to 0
                var progress = startingPoint
                // With startingPoint 3, the loop waits one second before each report and sends 3,
                // 2, 1 and 0, so autoplay fires about four seconds after the start, and the first
                // value is sent twice.
                while (progress > -1 && isActive) {
                    delay(1000L)
                    progressListener?.onValueChanged(progress)
                    autoPlayReachedProgress = progress

                    if (progress == 0) {
                        autoPlayOver = true
                        if (isActive) {
                            progressListener?.onCountDownOver(true)
                            if (videoId != null) {
                                when {
                                    // The feature is reached through the locator's endOfPlayModule
                                    // rather than this object; up-next wins when both are active.
                                    modulesProvider.endOfPlayModule.upNextModule.isActive() ->
                                        modulesProvider.endOfPlayModule.upNextModule.requestAutostart()
                                    modulesProvider.endOfPlayModule.relatedModule.isActive() ->
                                        modulesProvider.endOfPlayModule.relatedModule.requestAutostart()
                                }

                                // Autoplay analytics are sent only when a list model was passed
                                // in.
                                videoListModel?.let {
                                    modulesProvider.analyticsDispatcher.trackEndOfPlayAutoVideoPlay(
                                        videoId, videoListModel.behaviour.value, videoListModel.title)
                                }
                            }

                            // Hides the layer through stop, then requests the highlights variant
                            // for this type; if that variant is null, nothing is requested.
                            highlightType?.let {
                                modulesProvider.highlightsModule.highlightsFlow.replayCache.lastOrNull()?.let {
                                    stop()
                                    when (highlightType) {
                                        HighlightsType.SHORT -> it.primary?.let { modulesProvider.highlightsModule.requestHighlights(it, true,true) }
                                        HighlightsType.MEDIUM -> it.secondary?.let { modulesProvider.highlightsModule.requestHighlights(it, true, true) }
                                        HighlightsType.LONG -> it.tertiary?.let { modulesProvider.highlightsModule.requestHighlights(it, true, true) }
                                        HighlightsType.LIVE -> it.fallback?.let { modulesProvider.highlightsModule.requestHighlights(it, true, true) }
                                    }
                                }
                            }
                        }
                    }
                    progress--
                }
            }
            return true
        } else if (remainingTime > 0) {
            progressListener?.onMaxChanged((remainingTime/1000).toInt())
            progressListener?.onValueChanged(autoPlayReachedProgress)
            return true
        }
        return false
    }

    /**
     * Returns the first group's items, which are the highlights when a highlights group is
     * present.
     */
    fun next() : List<VideoListAdapterItem>? {
        return videoListModel?.firstOrNull()?.third
    }

    /**
     * Both lifecycle transitions just recompute visibility from the current player state.
     */
    fun foreground() {
        evaluateEndOfPlay()
    }

    fun background() {
        evaluateEndOfPlay()
    }

    fun stop() {
        isVisible = false
    }

    /**
     * The countdown is interrupted before the player resets, so the listener hears of the
     * cancellation before the replay starts.
     */
    fun requestReplay() {
        modulesProvider.analyticsDispatcher.trackEndOfPlayManualReplay()
        interruptCountdown()
        modulesProvider.mediaPlayerService.reset()
        modulesProvider.uiService.replayEndOfPlayRequest()
        squeezeBackModule.reset()
    }

    fun receiveVideoMetadata(videoMetadata: VideoMetadataClean) {
        // && binds tighter than ||. With no previous metadata, the list comparison is false, so
        // only an image change can set isChanged.
        isChanged = this.videoMetadata?.videoLists != null && this.videoMetadata?.videoLists != videoMetadata.videoLists
                || this.videoMetadata?.image != videoMetadata.image

        // True when the id is the same as before; hasReachedEoP survives only in that case, and
        // any other metadata resets it.
        val isNewVideoId = this.videoMetadata?.videoId == videoMetadata.videoId
        hasReachedEoP = if (isNewVideoId && hasReachedEoP)
            hasReachedEoP
        else
            false
        this.videoMetadata = videoMetadata
        // All three features get fresh configuration on every metadata; up-next and related get
        // the same values, including timeToDisableAutoplay converted to Long.
        squeezeBackModule.receiveConfiguration(videoMetadata.behaviour.endOfPlay)
        upNextModule.receiveConfiguration(
            EndOfPlayConfig(
                modulesProvider.configuration.settings().general.timeToDisableAutoplay.toLong(),
                videoMetadata.behaviour.endOfPlay, videoMetadata.upNext, videoMetadata.related))
        relatedModule.receiveConfiguration(
            EndOfPlayConfig(
                modulesProvider.configuration.settings().general.timeToDisableAutoplay.toLong(),
                videoMetadata.behaviour.endOfPlay, videoMetadata.upNext, videoMetadata.related))
        endOfPlayAvailable = videoMetadata.dvrType != DvrType.none
        if (isVisible && isChanged) {
            readEoPVideoLists()
        }
    }

    /**
     * Called when the video id changes, after interruptCountdown, so autoPlayOver ends up false
     * again.
     */
    private fun resetSession() {
        autoPlayReachedProgress = -1
        hasReachedEoP = false
        autoPlayOver = false
    }

    /**
     * The countdown is interrupted first so the listener gets the cancellation. isVisible is set
     * false while the streams are still live, so observers receive the hide before the streams are
     * disposed.
     */
    override fun dispose() {
        interruptCountdown()
        hasReachedEoP = false
        isVisible = false
        videoListXmlCall?.cancel()
        videoListXmlCall = null
        visibilityChange.dispose()
        videoListModelChange.dispose()
        timerPolling.stop()
        timerPolling.release()
        squeezeBackModule.clearState()
        upNextModule.clearState()
        relatedModule.clearState()
        super.dispose()
    }

    /**
     * Collects the player's current state, size, playback mode, suppression and PiP flags into one
     * visibilityManagement call.
     */
    fun evaluateEndOfPlay() {
        visibilityManagement(modulesProvider.mediaPlayerService.state,
            modulesProvider.mediaPlayerService.currentTime,
            modulesProvider.mediaPlayerService.duration,
            modulesProvider.uiService.playerSize,
            modulesProvider.videoMetadataService.videoMetadata?.getPlaybackMode(),
            modulesProvider.fragment.api.endOfPlaySettings().isSuppressed(),
            modulesProvider.nativePipService.isInPipMode
        )
    }

    fun evaluateSqueezeBackActivation() {
        checkSqueezeBackActivation(modulesProvider.mediaPlayerService.state,
            modulesProvider.mediaPlayerService.currentTime,
            modulesProvider.mediaPlayerService.duration)
    }

    fun isEnabled() = endOfPlayAvailable

    init {
        // A rotation cancels any countdown. In landscape, squeeze-back is re-evaluated at the
        // current position before visibility is recomputed.
        addDisposable(modulesProvider.activityService.onOrientationChanged.subscribeRaw
        { orientation ->
            interruptCountdown()

            if (orientation == ActivityService.DisplayOrientation.LANDSCAPE) {
                squeezeBackModule.updateState()
                squeezeBackModule.shouldSqueezeBack(
                    modulesProvider.mediaPlayerService.duration,
                    modulesProvider.mediaPlayerService.currentTime)
            }

            evaluateEndOfPlay()
        })

        // Only a change of video id resets the session; new metadata for the same id keeps the
        // countdown and the end-reached state.
        addDisposable(modulesProvider.videoMetadataService.videoMetadataChange.subscribeRaw
        { (old, new) ->
            if (old?.videoId != new?.videoId) {
                interruptCountdown()
                resetSession() }
        })

        // collectLatest runs for the fragment's lifetime. Only values with content refresh the
        // highlights group; null or empty values leave the list as it is.
        modulesProvider.fragment.lifecycleScope.launch {
            modulesProvider.highlightsModule.highlightsFlow.collectLatest { highlights ->
                highlights?.let {
                    if (it.hasAnyContent()) {
                        refreshHighlights(it)
                    }
                }
            }
        }

        // Ending the stream and showing the tablet overlay both reset squeeze-back; hiding the
        // overlay lets it recompute its state.
        addDisposable(modulesProvider.mediaPlayerService.stateChanged.subscribeRaw
        {
            if (it.newValue == State.ENDED) {
                squeezeBackModule.reset()
            }
        })

        addDisposable(modulesProvider.uiService.tabletOverlayActiveChange.subscribeRaw
        {
            if (it) {
                squeezeBackModule.reset()
            } else {
                squeezeBackModule.updateState()
            }
        })

        // Squeeze-back's state drives the other features: active tries to activate up-next and
        // related, and disabled resets both.
        squeezeBackModule.collectState {
            when(it) {
                ModuleStates.ActiveState -> {
                    upNextModule.tryActivate()
                    relatedModule.tryActivate()
                }
                ModuleStates.DisabledState -> {
                    upNextModule.reset()
                    relatedModule.reset()
                }
            }
        }

        // Squeeze-back is blocked during an ad phase, in Chromecast mode or while the tablet
        // overlay is active; otherwise the interface's default answer applies.
        squeezeBackModule.add(object : ActivationInhibitor {
            override fun inhibitActivation(): Boolean {
                return when {
                    modulesProvider.mobileAdvertisementModule.isAdPhase() ||
                        modulesProvider.chromecastService.isChromecastMode() ||
                        modulesProvider.uiService.tabletOverlayActive -> true
                    else -> super.inhibitActivation()
                }
            }
        })

        // On show, both features are activated before the lists are read on the background
        // handler, so getEoPVideoListType sees their new state.
        addDisposable(visibilityChange.subscribeRaw
        {
            if(it) {
                relatedModule.tryActivate()
                upNextModule.tryActivate()
                val backgroundExecutor = BackgroundExecutor.instance.handler
                backgroundExecutor.post { readEoPVideoLists() }
            }
        })
    }

    /**
     * Tells the Chromecast player that end of play is on, with the current image; hiding sends
     * nothing.
     */
    internal fun updateChromecast(newValue: Boolean) {
        if (newValue) {
            (modulesProvider.mediaPlayerService.chromecastPlayer).updateEopStatus(true, videoMetadata?.image)
        }
    }

    /**
     * Acts only in fullscreen or multiview with a known playback mode. When end of play is
     * suppressed, in highlights mode, in PiP or blocked by the player model, isVisible keeps its
     * value. Otherwise the squeeze-back branch, then the near-end branch, decides, and the
     * fallback hides the layer.
     */
    private fun visibilityManagement(state: State, currentTime: Long, duration: Long, playerSize: PlayerMode,
                                     playbackMode: StreamingType?, suppressEndOfPlay: Boolean, isInPipMode: Boolean) {
        val eop  = if(playerSize.isFullscreen || playerSize.isMultiview) playbackMode else null

        eop?.run {
            if(!suppressEndOfPlay && !modulesProvider.highlightsModule.isHighlightMode() && !isInPipMode && !modulesProvider.playerModel.isBlockingEndOfPlay()) {

                isVisible = when {
                    (state == State.PLAYING || state == State.BUFFERING || state == State.PAUSED) &&
                        !modulesProvider.mobileAdvertisementModule.isAdLoading() &&
                        modulesProvider.mobileAdvertisementModule.isAdCompleted() &&
                        !modulesProvider.uiService.videoSwitch &&
                        squeezeBackModule.shouldSqueezeBack(duration, currentTime) ->
                        modulesProvider.activityService.currentOrientation == ActivityService.DisplayOrientation.LANDSCAPE
                    // On demand with duration 600000, currentTime 599400 and paused: 600 is under
                    // 1000 and the player is not playing, so the layer shows. currentTime 0 is
                    // excluded.
                    duration > 0 && (duration - currentTime < LIMIT_SHOW_LAYER) && currentTime != 0L && state != State.BUFFERING &&
                        (state != State.PLAYING || modulesProvider.chromecastService.isChromecastMode()) &&
                        (!modulesProvider.mediaPlayerService.isPlaying() || state == State.STOPPED || state == State.ENDED || modulesProvider.chromecastService.isChromecastMode()) &&
                        !modulesProvider.mobileAdvertisementModule.isAdLoading() &&
                        modulesProvider.mobileAdvertisementModule.isAdCompleted() -> {
                        true
                    }
                    else -> {
                        // Prefetches once when under LIMIT_STARTING_DOWNLOAD remains but the layer
                        // is not yet shown.
                        if(duration > 0 && (duration - currentTime < LIMIT_STARTING_DOWNLOAD) && !downloadedBeforeShow) {
                            downloadedBeforeShow = true
                            readEoPVideoLists()
                        }
                        false
                    }
                }
            }
        }
    }

}
