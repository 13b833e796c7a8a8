/*
 * Keeps the current video metadata for one player, loading it through a VideoMetadataProvider on a
 * background coroutine and applying each result on the main dispatcher. Each result passes through
 * updateVideoMetadata, which decides needToRestart and clears or keeps the error before assigning
 * videoMetadata. The observable setters of videoMetadata and error keep the old and new
 * VideoMetadataExtended snapshots in step and emit videoMetadataChange and errorChange. While
 * canPoll is false, refresh only records the request, and the canPollChange subscription made in
 * the constructor replays it once polling is allowed again.
 */
package com.renrovo.divamobilelib.services

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.defaults.getInvalidVideoSource
import app.defaults.toVideoMetadataClean
import app.error3.BaseDataException as DivaException
import app.config6.VideoMetadataRequestModel
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.PlaybackState
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoMetadataExtended
import com.renrovo.divacorelib.models.VideoSourceClean
import com.renrovo.divacorelib.utils.DebugLogger
import com.renrovo.divamobilelib.events.EventStream
import kotlinx.coroutines.Dispatchers
import kotlin.properties.Delegates
import player.result.PlayerResult.Error as ErrorResult
import player.result.PlayerResult.Response as SuccessResult
import player.VideoMetadataSource as VideoMetadataProvider
import player.result.toResult

class VideoMetadataService : DivaService {
    // Java getter forms the player wrapper calls (another generation of the view).
    @JvmName("videoMetadataChangeOf") fun getVideoMetadataChange() = videoMetadataChange
    // The setters in the call form the engine uses.
    @JvmName("canPollSet") fun setCanPoll(value: Boolean) { canPoll = value }
    @JvmName("videoMetadataProviderSet") fun setVideoMetadataProvider(value: VideoMetadataProvider?) { videoMetadataProvider = value }

    // The metadata in the getter form the views call.
    @JvmName("videoMetadataOf") fun getVideoMetadata(): VideoMetadataClean? = videoMetadata


    /**
     * Holds the unresolved id and playback state of the latest request, written both by a deferred
     * refresh and by every load, so a replay resolves the id again.
     */
    private var lastVideoMetadataRequest: VideoMetadataRequestModel? = null
    /**
     * True only between a deferred refresh and the next load.
     */
    private var pendingRefresh = false
    private var background = false

    var videoMetadataProvider: VideoMetadataProvider? = null
    /**
     * Provider requests start on the Default scope, while results are applied on the Main scope so
     * that state changes and their events run there.
     */
    private val mainCoroutineContext = CoroutineScope(Dispatchers.Main)
    private val backgroundCoroutineContext = CoroutineScope(Dispatchers.Default)



    val stringResolverService: TemplateTags

    /**
     * Picks the preferred source for a metadata value, both in the videoMetadata observer and in
     * updateVideoMetadata; dispose puts the default back.
     */
    var videoSourceSelector : (videoMetadata: VideoMetadataClean) -> VideoSourceClean = videoMetadataSourceSelectorDefault

    private var job: Job = Job()

    constructor(stringResolverService: TemplateTags) {
        this.stringResolverService = stringResolverService

        // Replays a refresh that was deferred while polling was disabled.
        canPollChange.subscribe(this) { newValue ->
            val request = lastVideoMetadataRequest
            if (newValue && pendingRefresh && request != null && !request.videoIdentifier.isNullOrBlank()) {
                load(request.videoIdentifier, request.playbackStateValue.chromecastMode, request.playbackStateValue.hdrMode)
            }
        }
    }

    private val canPollChange = EventStream<Boolean>()

    /**
     * Delegates.observable runs on every assignment, so setting true when already true still
     * notifies canPollChange and can replay a pending refresh.
     */
    var canPoll: Boolean by Delegates.observable<Boolean>(true) { _, _, newValue ->
        canPollChange.value = newValue
    }

    /**
     * The new snapshot holds the state after the latest change and the old one the state before
     * it.
     */
    var newVideoMetadataExtended: VideoMetadataExtended = VideoMetadataExtended()
    var oldVideoMetadataExtended: VideoMetadataExtended = VideoMetadataExtended()

    val videoMetadataChange = EventStream<Pair<VideoMetadataClean?, VideoMetadataClean?>>()

    /**
     * Rebuilds videoMetadata and preferredVideoSource in both snapshots before emitting, e.g.
     * going from metadata A to null gives old = (A, selector(A)), new = (null, invalid source) and
     * the event (A, null).
     */
    var videoMetadata: VideoMetadataClean? by Delegates.observable<VideoMetadataClean?>(null) { _, oldValue: VideoMetadataClean?, newValue: VideoMetadataClean? ->
        oldVideoMetadataExtended = oldVideoMetadataExtended.copy(
                videoMetadata = oldValue,
                preferredVideoSource = if (oldValue != null)
                    videoSourceSelector.invoke(oldValue)
                else getInvalidVideoSource()
        )

        newVideoMetadataExtended = newVideoMetadataExtended.copy(
                videoMetadata = newValue,
                preferredVideoSource = if (newValue != null)
                    videoSourceSelector.invoke(newValue)
                else getInvalidVideoSource()
        )

        videoMetadataChange.value = Pair(oldValue, newValue)
    }

    val errorChange = EventStream<DivaException?>()
    /**
     * Mirrors the previous and current error into the old and new snapshots, then emits only the
     * new value.
     */
    var error: DivaException? by Delegates.observable<DivaException?>(null) { _, oldValue, newValue ->
        oldVideoMetadataExtended = oldVideoMetadataExtended.copy(
                error = oldValue
        )

        newVideoMetadataExtended = newVideoMetadataExtended.copy(
                error = newValue
        )

        errorChange.value = newValue

    }

    /**
     * Cancels the running load and restores canPoll, pendingRefresh and the source selector before
     * releasing the event streams and the snapshots.
     */
    override fun dispose() {
        canPoll = true
        pendingRefresh = false
        job.cancel()
        videoSourceSelector = videoMetadataSourceSelectorDefault
        canPollChange.unsubscribeByOwner(this)
        videoMetadataChange.unsubscribeByOwner(this)
        errorChange.unsubscribeByOwner(this)
        videoMetadataChange.dispose()
        canPollChange.dispose()
        errorChange.dispose()
        videoMetadata = null
        videoMetadataProvider = null
        newVideoMetadataExtended.dispose()
        oldVideoMetadataExtended.dispose()
        error = null
        super.dispose()
    }

    /**
     * Computed by updateVideoMetadata before videoMetadata is assigned, so videoMetadataChange
     * listeners read the value for the same change.
     */
    var needToRestart = false
        private set

    fun refresh(videoId: String, chromecastMode: Boolean, hdrMode: Boolean, onComplete: (() -> Unit)? = null) {
        // While polling is disabled the refresh is only recorded and marked as pending, and onComplete is not
        // invoked, not even when it is replayed later.
        if (!canPoll) {
            lastVideoMetadataRequest = VideoMetadataRequestModel(
                    videoId = videoId,
                    playbackState = PlaybackState(chromecastMode, hdrMode)
            )
            pendingRefresh = true
            return
        }

        // onComplete runs as soon as the load is launched, before the provider answers.
        load(videoId, chromecastMode, hdrMode)
        onComplete?.invoke()
    }

    /**
     * Setting canPoll first may replay a pending refresh, after which this load replaces its
     * request and cancels its job.
     */
    fun init(videoId: String, chromecastMode: Boolean, hdrMode: Boolean) {
        canPoll = true
        load(videoId, chromecastMode, hdrMode)
    }

    fun backgroundMode(value: Boolean) {
        background = value
    }

    private fun load(videoId: String, chromecastMode: Boolean, hdrMode: Boolean) {


        val playBackState = PlaybackState(chromecastMode, hdrMode)

        lastVideoMetadataRequest = VideoMetadataRequestModel(
                videoId = videoId,
                playbackState = playBackState
        )

        pendingRefresh = false

        // Without a provider the request is still recorded and the pending flag cleared, but
        // nothing is fetched.
        val videoMetadataProvider = videoMetadataProvider ?: return
        val id = stringResolverService.resolve(videoId);

        // Only one load coroutine is kept; starting a new one cancels the previous job.
        job.cancel()
        job = backgroundCoroutineContext.launch {
            // The metadata current at launch time is handed to the provider with the request.
            val vm = videoMetadata
            videoMetadataProvider.requestVideoMetadata(id, vm, playBackState ) { metadataResult ->
                when (metadataResult) {
                    is ErrorResult -> {
                        mainCoroutineContext.launch {
                            // The error is set before updateVideoMetadata, so the snapshot it
                            // copies already carries the error; playback state becomes null on
                            // failure.
                            error = metadataResult.toResult()
                            updateVideoMetadata(null, null)
                        }
                    }
                    is SuccessResult -> {
                        mainCoroutineContext.launch {
                            updateVideoMetadata(metadataResult.metadata.toVideoMetadataClean(), playBackState)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Shifts the current new snapshot into old, fills the new one with the preferred source and
     * playback state, sets needToRestart, and assigns videoMetadata last so its observer fires
     * after all of this.
     */
    private fun updateVideoMetadata(newCleanedUpVideoMetadata: VideoMetadataClean?, playbackState: PlaybackState?) {

        val current = newVideoMetadataExtended

        oldVideoMetadataExtended = current
        var forceRetart =false
        if ((newCleanedUpVideoMetadata == null)) {

            newVideoMetadataExtended = newVideoMetadataExtended.copy(
                    preferredVideoSource = getInvalidVideoSource(),
                    playbackState = playbackState
            )

            // A failed load never asks for a restart.
            needToRestart=forceRetart
        } else {


            newVideoMetadataExtended = newVideoMetadataExtended.copy(
                    preferredVideoSource = videoSourceSelector.invoke(newCleanedUpVideoMetadata),
                    playbackState = playbackState
            )

            // A successful load clears any earlier error, which also copies that error into the
            // old snapshot.
            error = null
        }
        if(newCleanedUpVideoMetadata != null){


            // Compares against the metadata still in place, e.g. on the first load videoMetadata
            // is null, so a non-null new videoId forces a restart; same id and dvrType restart
            // only if needToRestartVideo says so.
            forceRetart =  videoMetadata?.videoId != newCleanedUpVideoMetadata.videoId
                    || (videoMetadata?.dvrType?: null) != newCleanedUpVideoMetadata.dvrType
                    || newVideoMetadataExtended.needToRestartVideo(oldVideoMetadataExtended)

            needToRestart = forceRetart

        }
        // Logs the text "null" when there is no metadata.
        DebugLogger.putValue("videoId", newCleanedUpVideoMetadata?.videoId ?: "null")
        videoMetadata = newCleanedUpVideoMetadata
    }

    // Picks the first source of the metadata, or the invalid source when there is none.
    private fun videoSourceSelector(videoMetadata: VideoMetadataClean): VideoSourceClean {
        return videoMetadata.sources.firstOrNull() ?: getInvalidVideoSource()
    }

}
