/*
 * Drives entitlement checks for the current video, plus a periodic heartbeat that re-checks it
 * while it plays. Every request goes through check, which may first wait on the provider's nonce
 * state, and then requestEntitlement, which hands the video's first source and the seek offset to
 * the provider. The heartbeat loop posts delayed work on a main-thread Handler. It reschedules
 * itself after each response until it is stopped or an error is recorded. Errors land in
 * pendingEntitlement or heartBeatError, and changes to heartBeatError are emitted to
 * readOnlyEntitlementFlow. Provider configuration is applied only once markVideoShown has been
 * called.
 */
package com.renrovo.divacorelib.entitlement

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.DRMData
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.utils.NonceState
import com.renrovo.divacorelib.utils.ObservableState
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.properties.Delegates
import okhttp3.Call

class EntitlementManager(val entitlementProvider: EntitlementProvider2,
                                  internal val scope: CoroutineScope,
                                  val stringResolver: TemplateTags) {

    var contentId: String? = null
        set(value) {field = value}

    var settings: EntitlementConfiguration = EntitlementConfiguration()
        set(value) {field = value}

    val seekInterval: Long?
        get() { return entitlementProvider.state.heartbeatSeekInterval }

    /**
     * Client polling interval in ms; a value of 0 or less makes scheduleHeartBeat fall back to the
     * provider's heartBeatInterval.
     */
    var configPollInterval: Long = 0
        internal set(value) { field = value}

    private var videoMetadata:VideoMetadataClean? = null
    /**
     * Accumulated seek distance in ms, sent with every request; onPlaybackSeek adds to it and
     * treats null as 0.
     */
    private var seekOffset:Long? = null

    var heartBeatActive: Boolean = false

    /**
     * Wall-clock deadline of the pending heartbeat, kept so a re-schedule waits only the remaining
     * time; null means the next wait is a full interval.
     */
    internal var nextHeartBeatTime: Long? = null
    var pendingEntitlement:EntitlementError? = null
        set(value) {field = value}

    val mainHandler: Handler by lazy {
        // Throws if there is no main looper; the handler belongs to this manager, so clearing all
        // its messages affects only posts made here.
        val mainLooper = Looper.getMainLooper() ?: throw Exception()
        Handler(mainLooper)
    }

    /**
     * Emits only when the value changes, in a new coroutine; the flow has no replay, so a value
     * emitted while nobody collects is lost.
     */
    var heartBeatError: EntitlementError? by Delegates.observable(null) { _, old, new ->
        if (old != new) {
            scope.launch { _entitlementFlow.emit(new) }
        }
    }

    private val _entitlementFlow: MutableSharedFlow<EntitlementError?> = MutableSharedFlow()
    internal val readOnlyEntitlementFlow: SharedFlow<EntitlementError?> = _entitlementFlow

    internal val isHeartBeatEnabled: Boolean
        get(){ return entitlementProvider.state.isHeartBeatIntervalSet }

    private val videoShownState = ObservableState(scope, "videoShown", false)

    init {
        entitlementProvider.registerListener(object : EntitlementCallback {
            override fun onEntitlementResult(conf: EntitlementConfiguration) {
                // Configuration that arrives before the video is shown is deferred until the shown
                // flag turns true, then applied the same way.
                if (videoShownState.value) {
                    updateHeartBeatInterval(conf)
                    // Overwrites the value updateHeartBeatInterval just stored with the provider's
                    // current interval.
                    configPollInterval = entitlementProvider.state.heartBeatInterval
                } else {
                    // apply the configuration once the video has been shown
                    videoShownState.collect { shown ->
                        if (shown) {
                            updateHeartBeatInterval(conf)
                            configPollInterval = entitlementProvider.state.heartBeatInterval
                        }
                    }
                }
            }
        })
    }

    fun setVideoMetadata(data: VideoMetadataClean) {
        videoMetadata = data
    }

    fun setSeekOffset(newOffset: Long?) {
        seekOffset = newOffset
    }

    private var activeCall: Call? = null

    fun markVideoShown() {
        videoShownState.value = true
    }

    // The manager under the names the player engine calls: whether a check is configured, its
    // provider (endpoint) and token, the pending and blocking errors, and its lifecycle.
    val configuration: EntitlementProvider2 get() = entitlementProvider
    val token: String? get() = entitlementProvider.token
    val pendingError: EntitlementError? get() = pendingEntitlement
    val blockingError: EntitlementError? get() = heartBeatError
    /**
     * A check counts as configured only when the provider has a non-blank primary URL.
     */
    fun isEnabled(): Boolean = !entitlementProvider.primaryUrl.isNullOrBlank()
    fun receiveVideoMetadata(data: VideoMetadataClean) = setVideoMetadata(data)
    fun prepare() = clearEntitlement()
    fun reset() = clearEntitlement()
    fun stop() = stopHeartBeat()
    fun resume() = startHeartBeat()
    fun start() = startHeartBeat()
    val errorFlow: SharedFlow<EntitlementError?> get() = readOnlyEntitlementFlow
    fun refresh() = markVideoShown()
    /** Runs the entitlement check: a granted entitlement's DRM data goes to the callback, a refusal's error to onError. */
    fun checkEntitlement(onError: (EntitlementError) -> Unit, callback: (DRMData) -> Unit) = check {
        when (it) {
            is EntitlementResponse.ResultResponse -> callback(it.result.drmData)
            is EntitlementResponse.ErrorResponse -> onError(it.error)
        }
    }

    fun clearEntitlement() {
        stopHeartBeat()
        // Clearing a non-null heartBeatError also emits null to the error flow.
        pendingEntitlement = null
        heartBeatError = null
    }

    fun onPlaybackSeek(newPosition: Long, oldPosition: Long) {
        val seekInterval = this.seekInterval ?: return

        if (seekInterval <= 0) return
        // Small seeks are ignored; with a 10000 ms interval, a jump from 5000 to 30000 (25000
        // apart) passes and adds 25000 to a null offset, giving 25000, while a backward seek
        // subtracts.
        if (Math.abs(oldPosition - newPosition) <= seekInterval) return

        seekOffset = (seekOffset ?: 0) + newPosition - oldPosition
        check(EntitlementRequestType.SeekHeartBeatRequest) {
            // A successful seek check clears any blocking error; an error replaces it.
            heartBeatError = when (it) {
                is EntitlementResponse.ErrorResponse -> {
                    it.error
                }
                else -> {
                    null
                }
            }
        }
    }

    fun restartHeartBeat() {
        stopHeartBeat()

        heartBeatError = null
        nextHeartBeatTime = null

        // Unlike startHeartBeat, this also needs a set interval and a shown video; the errors were
        // cleared just above, so it never refuses because of them.
        if (!entitlementProvider.state.isHeartBeatIntervalSet || !videoShownState.value ) {
            // if the heartbeat polling is disabled or the video is not playing, do not start
            Log.d(TAG, "Heartbeat is disabled")
            return
        }

        Log.d(TAG, "Heartbeat is enabled, polling interval: ${this.entitlementProvider.state.heartBeatInterval}, seek interval: ${this.entitlementProvider.state.heartbeatSeekInterval}")

        heartBeatActive = true
        scheduleHeartBeat()
    }

    fun stopHeartBeat() {
        heartBeatActive = false
        // Drops any posted heartbeat; a request already in flight still calls back, but finds
        // heartBeatActive false and stops there.
        mainHandler.removeCallbacksAndMessages(null)
        activeCall?.cancel()
    }

    fun release() {
        stopHeartBeat()
        activeCall?.cancel()
        activeCall = null
    }

    fun startHeartBeat() {
        // Resuming is refused while either error is set; nextHeartBeatTime is kept, so a stop
        // followed by a start keeps the earlier deadline.
        if (heartBeatError != null) return

        if (pendingEntitlement != null) return

        heartBeatActive = true
        scheduleHeartBeat()
    }

    fun check(requestType: EntitlementRequestType = EntitlementRequestType.EntitlementRequest,
              callback: (EntitlementResponse) -> Unit) {
        // If the provider exposes a nonce state, this waits for it to leave Failure, the PAL manager's
        // state until its nonce load ends. collectLatest keeps collecting, so every later Loading (no
        // PAL nonce to load), Idle (its load failed) or Success value triggers another request.
        scope.launch {
            val state = entitlementProvider.listeners
            if (state != null) {
                // wait until the nonce load has ended before requesting
                state.collectLatest {
                    if (it == NonceState.Failure) return@collectLatest
                    if (it == NonceState.Loading || it == NonceState.Idle || it is NonceState.Success) {
                        requestEntitlement(requestType, callback)
                    }
                }
            } else {
                // Without a nonce state the request is sent once.
                requestEntitlement(requestType, callback)
            }
        }
    }

    // returns true when no video metadata has been set yet
    private fun requestEntitlement(requestType: EntitlementRequestType, callback: (EntitlementResponse) -> Unit): Boolean {
        val currentVideo = this.videoMetadata ?: return true
        // A video with no sources sends nothing and returns false, just as a sent request does.
        val source = currentVideo.sources.firstOrNull() ?: return false

        // Cleared before each request, so a later success lifts an earlier refusal.
        pendingEntitlement = null

        entitlementProvider.processEntitlement(requestType, currentVideo, source, this.stringResolver, seekOffset) {
            if (it is EntitlementResponse.ErrorResponse) {
                pendingEntitlement = it.error

                // Only a refused initial check stops the heartbeat here; heartbeat refusals end
                // the loop through heartBeatError and the pendingEntitlement guard in
                // scheduleHeartBeat.
                if (requestType is EntitlementRequestType.EntitlementRequest) {
                    stopHeartBeat()
                }
            }
            // A null response is not passed to the callback.
            it?.let(callback)
        }
        return false
    }

    private fun scheduleHeartBeat() {
        val currentTime = Date().time

        if (heartBeatError != null) return
        //avoid polling if in pending entitlement state
        if (pendingEntitlement != null) return

        val clientPollingInterval = configPollInterval.takeIf { it > 0 } ?: entitlementProvider.state.heartBeatInterval
        // Example: a configPollInterval of 0 with a provider interval of 3000 gives 3000, which is
        // raised to the 5000 ms floor.
        val pollingInterval = kotlin.math.max(5000, clientPollingInterval)

        var interval = pollingInterval
        // An earlier deadline still ahead takes precedence: a deadline of 100000 with the time now
        // at 97000 waits 3000, and a deadline already passed fires at once.
        nextHeartBeatTime?.let {
            val delta = it - currentTime
            interval = if (delta >= 0) delta else 0
        }

        nextHeartBeatTime = Date().time + interval
        mainHandler.postDelayed({
            // Both heartBeatActive checks are needed, because the post may fire, or the response
            // arrive, after stopHeartBeat.
            if (!heartBeatActive) return@postDelayed

            check(EntitlementRequestType.HeartBeatRequest) {
                if (!heartBeatActive) return@check
                // Cleared so the next schedule uses a full interval; after an error, the
                // reschedule returns at the guard above.
                nextHeartBeatTime = null
                if (it is EntitlementResponse.ErrorResponse) {
                    heartBeatError = it.error
                }
                scheduleHeartBeat()
            }
        },interval)
    }

    private fun updateHeartBeatInterval(conf:EntitlementConfiguration) {
        // Restarts only for a positive interval that differs from the stored one; an interval of 0
        // is still stored below.
        if (conf.heartBeatInterval > 0 && this.configPollInterval != conf.heartBeatInterval) {
            restartHeartBeat()
        }
        this.configPollInterval = conf.heartBeatInterval
    }

    companion object {
        const val TAG = "EntitlementManager"
    }
}
