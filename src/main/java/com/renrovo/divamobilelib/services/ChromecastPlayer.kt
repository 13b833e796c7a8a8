/*
 * Bridges a local player interface to a Cast receiver: commands go out as JSON messages on one
 * custom namespace, and status messages come back through onMessageReceived. Incoming status
 * updates the observable state, currentTime, duration, error and ccTracks fields, and each change
 * fires its EventStream. openUrl builds the load request from the stored video metadata plus the
 * current audio and caption choices. send refreshes castSession and registers this object as the
 * message receiver, so nothing arrives until a command has been sent on a connected session. Calls
 * touching the session must run on the main thread.
 */
package com.renrovo.divamobilelib.services

import android.content.Context
import android.os.Looper
import android.util.Log

import com.renrovo.divacorelib.models.AudioSelectionMethod
import com.renrovo.divacorelib.models.ClosedCaptionSelectionMethod
import com.renrovo.divacorelib.models.DvrType
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.player.DivaTextTrack
import com.renrovo.divacorelib.utils.getLogTag
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ChangeEvents
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.Preconditions
import com.google.gson.Gson

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.Cast
import app.config6.ChromecastResponse
import config.DivaTrackMode
import app.defaults.StreamFormat
import app.defaults.StreamingType
import converters.getPlaybackMode
import app.defaults.isLiveWithoutDvr
import app.error3.BaseDataException as DivaException
import exceptions.ErrorCode
import exceptions.PlayerException
import app.logging4.AppLogger

import kotlin.properties.Delegates

import org.json.JSONException
import org.json.JSONObject

class ChromecastPlayer(context: Context): BasicPlayer, Cast.MessageReceivedCallback {

    var castSession: CastSession? = null

    var context: Context = context

    /**
     * Once set true it stays true, since nothing here resets it, so the caption re-send check in
     * onMessageReceived runs at most until one re-send has happened.
     */
    private var ccForced: Boolean = false

    var chromecastMetadata: ChromecastMetadata = ChromecastMetadata.empty()

    /**
     * Full receiver duration in milliseconds; it becomes the duration only when a message carries
     * no seekRange.
     */
    private var realDuration: Long = 0

    interface ChromecastCallback {
        fun onPositionReceived(position: Long)
    }
    /**
     * Holds a single listener; addListener replaces any earlier one.
     */
    private var callback: ChromecastCallback? = null
    private var videoMetadata: VideoMetadataClean? = null

    var isRecommendationEnabled: Boolean? = null
    
    private var mediaAnalyticsEnabled: Boolean = false

    /**
     * Emits a StateChange only when the value really changes, so repeated identical receiver
     * reports stay silent.
     */
    override var state: State by Delegates.observable(State.NULL) {
        _, old, new ->
        if (old != new) {
            stateChanged.setValue(ChangeEvents.StateChange(old, new))
        }
    }

    override val stateChanged = EventStream<ChangeEvents.StateChange<State, State>>()

    override var currentTime: Long by Delegates.observable(0L) {
        _, old, new ->
        if (old != new) {
            currentTimeChanged.setValue(new)
        }
    }

    override val currentTimeChanged = EventStream<Long>()

    override var duration: Long by Delegates.observable(0L) {
        _, old, new ->
        if (old != new) {
            durationChanged.setValue(new)
        }
    }

    override val durationChanged = EventStream<Long>()

    override var error: DivaException? by Delegates.observable(null as DivaException?) {
        _, old, new ->
        if(old != new) {
            errorChanged.setValue(new)
        }
    }

    override val errorChanged = EventStream<DivaException?>()

    fun addListener(listener: ChromecastCallback) {
        callback = listener
    }
    
    fun removeListener(listener: ChromecastCallback) {
        if (callback == listener)  callback = null
    }
    
    /**
     *  Re-sends the selected closed-caption track once if the receiver reports it as disabled.
     */
    private fun enableDisabledCCTrackIfSelected(f: ChromecastResponse) {
        // Returns quietly when no receiver track matches the local selection, including when
        // ccTracks is absent.
        val selected = f.ccTracks?.firstOrNull { it.id == ccTrackSelected } ?: return
        if (selected.mode == DivaTrackMode.disabled) {
            ccForced = true
            send(ChromeCastCommand.cc, JSONObject(mapOf("ccTrackSelection" to ccTrackSelected)))
        }
    }

    override fun onMessageReceived(castDevice: CastDevice, namespace: String, message: String) {
        if (!ccForced) {
            // The whole message is parsed with Gson only to check the caption track mode; the
            // fields below are read again through JSONObject.
            val f = Gson().fromJson(message, ChromecastResponse::class.java)!!
            enableDisabledCCTrackIfSelected(f)
        }

        val jsonMessage = JSONObject(message)
        AppLogger.logDebug(message)
        // A close command ends the session only when recommendations are explicitly disabled; a
        // null flag keeps the session open, and status handling is skipped either way.
        if (jsonMessage.optString("command") == ChromeCastCommand.close.value) {
            if (isRecommendationEnabled == false) {
                CastContext.getSharedInstance(context).sessionManager.endCurrentSession(false)
            }
            return
        }
        if (validParam(jsonMessage, "duration")) {
            // Receiver times are seconds as doubles; 12.5 becomes 12500 ms.
            realDuration = (jsonMessage.getDouble("duration") * 1000).toLong()
        }

        // -1 marks the absence of a seek window, so currentTime is then taken as an absolute
        // position.
        var startOffset: Long = -1

        // With a seek window of start 100.0 and end 3700.0, the offset is 100000 ms and the
        // duration 3600000 ms. If seekRange exists but either bound is missing, duration keeps its
        // previous value.
        if (jsonMessage.has("seekRange") && false == jsonMessage.isNull("seekRange")) {
            val sr = jsonMessage.getJSONObject("seekRange")!!
            if (validParam(sr, "start") && validParam(sr, "end")) {
                startOffset = (sr.getDouble("start")* 1000).toLong()
                duration = ((sr.getDouble("end")* 1000).toLong()) - startOffset
            }
        } else {
            duration = realDuration
        }

        // Position updates are ignored until a positive duration is known. With offset 100000 and
        // currentTime 160.0, the reported position is 60000 ms, relative to the window start.
        if (validParam(jsonMessage, "currentTime") && duration > 0) {
            if (startOffset != -1L) {
                currentTime = (jsonMessage.getDouble("currentTime") * 1000).toLong() - startOffset
            } else {
                currentTime = (jsonMessage.getDouble("currentTime") * 1000).toLong()
            }
            callback?.onPositionReceived(currentTime)
        }

        Log.d(this.getLogTag(),"Calculated Times: currentTime: $currentTime duration: $duration")

        if (validParam(jsonMessage, "ccTracks")) {
            val array = jsonMessage.getJSONArray("ccTracks")
            val tracks: MutableList<DivaTextTrack> = ArrayList()
            for (i in 0 until array.length()) {
                val jsonObj = array.optJSONObject(i)
                // Entries that DivaTextTrack.fromJson cannot turn into a track are dropped rather
                // than failing the whole list.
                val track: DivaTextTrack? = DivaTextTrack.fromJson(jsonObj)
                if (track != null)  tracks.add(track)
            }
            ccTracks = tracks
        }

        if (validParam(jsonMessage, "playerState")) {
            val state = jsonMessage.getString("playerState")
            // Seeking is reported as BUFFERING, and an ended stream as STOPPED. An error sets
            // state to NULL and creates an error only if none is pending, so the first message is
            // kept.
            when (state) {
                ChromeCastState.buffering.value -> this.state = State.BUFFERING
                ChromeCastState.playing.value -> this.state = State.PLAYING
                ChromeCastState.paused.value -> this.state = State.PAUSED
                ChromeCastState.seeking.value -> this.state = State.BUFFERING
                ChromeCastState.ended.value -> this.state = State.STOPPED
                ChromeCastState.error.value -> {
                    this.state = State.NULL
                    val _message = jsonMessage.optString("message", null) ?: "ChromecastPlayer error"
                    if (error == null) {
                        error = PlayerException(Exception(_message), ErrorCode.playerError())
                    }
                }
            }
            // Any non-error status, including an unrecognised one that leaves state unchanged,
            // clears the current error.
            if (state != ChromeCastState.error.value) {
                error = null
            }
        }
    }

    /**
     * True only when the key exists and its value is not JSON null.
     */
    private fun validParam(container: JSONObject, parameter: String): Boolean {
        if ((false == container.has(parameter)) || container.isNull(parameter)) {
            return false
        }
        return true
    }

    @Throws(JSONException::class)
    override fun openUrl(url: String, format: StreamFormat) {
        val isVod = videoMetadata?.let { it.getPlaybackMode() } == StreamingType.ON_DEMAND
        var isLive24x7 = videoMetadata?.let { it.isLiveWithoutDvr() } ?: false
        // ON_DEMAND playback gives vod; otherwise live without DVR gives live24x7, and anything
        // else gives live, including when no metadata has been received.
        val type = if (isVod) ChromecastVideoMode.vod.value else (if(isLive24x7) ChromecastVideoMode.live24x7.value else ChromecastVideoMode.live.value)

        chromecastMetadata.apply {
            this.url = url
            this.format = format.name
            this.type = type
            // Start time goes in seconds, so 65000 ms becomes 65. A live24x7 stream always starts
            // at -1, letting the receiver choose.
            this.time = if (this@ChromecastPlayer.currentTime != -1L && ChromecastVideoMode.live24x7.value != type) this@ChromecastPlayer.currentTime / 1000 else -1L
            this.audioTrackSelection = this@ChromecastPlayer.audioTrack
            this.audioSelectionMethod = this@ChromecastPlayer.audioTrackSelectionMethod.toString()
            this.ccTrackSelection = this@ChromecastPlayer.ccTrackSelected
            this.closedCaptionSelectionMethod = this@ChromecastPlayer.ccTrackSelectionMethod.toString()
            this.mediaAnalyticsEnabled = this@ChromecastPlayer.mediaAnalyticsEnabled
            this.dvrType = videoMetadata?.dvrType ?: DvrType.full
        }

        // The metadata is serialised with Gson and re-parsed so it can be nested as params.
        // Clearing error before loading makes a later receiver error visible again.
        val json = JSONObject(Gson().toJson(chromecastMetadata))
        error = null
        send(ChromeCastCommand.load, json)
    }

    /**
     * Releases the event streams and clears the caption tracks. Unregistering the receiver is
     * posted to the main handler because checkMainThread throws off that thread.
     */
    fun dispose() {
        audioBitrate = null
        videoBitrate = null
        framerate = null
        audioBitrateChanged.dispose()
        videoBitrateChanged.dispose()
        framerateChanged.dispose()

        // Unregisters the message receiver on the main thread.
        BackgroundExecutor.mainHandler.post {
            castSession?.let {
                val ns = namespace
                Preconditions.checkMainThread("Must be called from the main thread.")
                it.removeMessageReceivedCallbacks(ns)
            }
        }

        // Resets the load request so a later openUrl starts from empty metadata.
        chromecastMetadata = ChromecastMetadata.empty()
        currentTimeChanged.dispose()
        durationChanged.dispose()
        stateChanged.dispose()
        errorChanged.dispose()
        ccTracksChange.dispose()
        volumeChanged.dispose()
    }

    override fun pause() { send(ChromeCastCommand.pause) }

    override fun play() { send(ChromeCastCommand.play) }

    override fun seekTo(position: Long) {
        // Integer division truncates to whole seconds: 1999 ms is sent as 1.
        send(ChromeCastCommand.seek, JSONObject(mapOf("time" to position / 1000)))
    }

    override fun seekToLive(clockTime: Long) {
        // clockTime is not sent; the receiver is simply asked to jump to the live edge.
        send(ChromeCastCommand.seek, JSONObject(mapOf("time" to "live")))
    }

    /**
     * Stop and volume control are no-ops here, and volume always reads 0.
     */
    override fun stop() = Unit

    override val volume: Float
        get() = 0f

    override val volumeChanged = EventStream<Float>()

    override fun setVolume(value: Float) = Unit

    override var audioTrack: String by Delegates.observable("") {
        _, old, new ->
        if (old != new) {
            // Before the first status (state NULL), a new track is only stored; openUrl then
            // carries it in the load request.
            if (state != State.NULL) {
                send(ChromeCastCommand.audio, JSONObject(mapOf("audioTrackSelection" to new)))
            }
        }
    }
    override var audioTrackSelectionMethod: AudioSelectionMethod = AudioSelectionMethod.title

    override var ccTracks by Delegates.observable<List<DivaTextTrack>>(listOf()) {
        _, old, new ->
        if (old != new) {
            ccTracksChange.setValue(new)
        }
    }

    override val ccTracksChange = EventStream<List<DivaTextTrack>>()

    override var ccTrackSelected by Delegates.observable("") {
        _, old, new ->
        if (old != new && state != State.NULL) {
            send(ChromeCastCommand.cc, JSONObject(mapOf("ccTrackSelection" to new)))
        }
    }

    override var ccTrackSelectionMethod: ClosedCaptionSelectionMethod = ClosedCaptionSelectionMethod.title

    override var isBackground: Boolean? = false

    /**
     * These values have private setters and are only cleared to null in dispose, so they stay null
     * for the cast player.
     */
    override var framerate: Float? = null
        private set

    override val framerateChanged = EventStream<Float>()

    override var videoBitrate: Long? = null
        private set

    override val videoBitrateChanged = EventStream<Long>()

    override var audioBitrate: Long? = null
        private set

    override val audioBitrateChanged = EventStream<Long>()

    override var maxBitrateKbps: Int? = null

    override var minBitrateKbps: Int? = null

    override var startingBitrateKbps: Int? = null

    /**
     * One namespace is used for registering, sending and unregistering, so all three must match.
     */
    val namespace: String
        get() = "urn:x-cast:com.example.cast.player"

    /**
     * Returns silently when CastContext cannot be obtained or no session is connected, so commands
     * sent then are lost. Callers must be on the main thread.
     */
    fun send(command: ChromeCastCommand, jsonMessage: JSONObject? = null) {
        AppLogger.logDebug("ChromeCastCommand: ${command.value}, params: ${jsonMessage?.toString(10)}")
        val application = try { CastContext.getSharedInstance(context) } catch (e: Exception) { null }
        if (application == null) {
            return
        }

        castSession = application.sessionManager.currentCastSession

        if (castSession?.isConnected == true) {
            // Registers this player as message receiver on the session's client.
            castSession?.let {
                val ns = namespace
                Preconditions.checkMainThread("Must be called from the main thread.")
                it.setMessageReceivedCallbacks(ns, this)
            }

            val value = command.value
            // Messages look like {"action": "pause"}, or carry an extra params object when
            // arguments are given.
            val message = if (null == jsonMessage) "{\"action\": \"$value\"}"
                else "{\"action\": \"$value\", \"params\": ${jsonMessage.toString(0)}}"

            castSession?.let {
                val ns = namespace
                Preconditions.checkMainThread("Must be called from the main thread.")
                it.sendMessage(ns, message)
            }
        }
    }

    /**
     * Only the new metadata is kept; openUrl reads it to choose the stream type and DVR type.
     */
    fun receiveVideoMetadata(vmClean: VideoMetadataClean?, new: VideoMetadataClean) {
        videoMetadata = new
    }

    fun receiveRecommendationState(isEnabled: Boolean) { isRecommendationEnabled = isEnabled }

    /**
     * The flag can only be switched on; it reaches the receiver in the next openUrl load request.
     */
    fun mediaAnalyticsEnabled() {
        mediaAnalyticsEnabled = true
    }
    /**
     * End-of-playback status and its image travel as an update command; a null image is passed
     * into the params map as given.
     */
    fun updateEopStatus(enabled: Boolean, image: String?) {
        send(ChromeCastCommand.update, JSONObject(mapOf("eop" to enabled, "image" to image)))
    }
    fun updateTitle(title: String?) {
        send(ChromeCastCommand.update, JSONObject(mapOf("title" to title)))
    }
}
