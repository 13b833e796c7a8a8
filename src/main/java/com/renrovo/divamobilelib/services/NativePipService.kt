/*
 * Drives Android picture-in-picture for one player Activity through a small state machine: every
 * assignment to state is logged, and a change is published on stateChange only while
 * isPipEnabled() holds. initialize() subscribes to that stream and turns each new state into a
 * platform call: PIP_OPEN registers the media-control receiver and enters PiP, while PIP_CLOSE,
 * PIP_DESTROYED and a drop from PIP_OPEN to PIP_UNAVAILABLE leave it. enabledFromSettings starts
 * false, so togglePipMode(true) must run before start() has any effect. A single lazily made
 * PictureInPictureParams.Builder carries aspect ratio, remote actions and auto-enter between
 * calls. Taps on those actions come back as broadcasts, which the receiver republishes on
 * actionChange.
 */
package com.renrovo.divamobilelib.services

import app.defaults.StreamingType
import app.logging4.AppLogger
import androidx.media3.common.Format
import com.renrovo.divacorelib.domain.player.PlayerModeState
import com.renrovo.divacorelib.models.State
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.events.EventStream
import android.app.Activity
import android.app.AppOpsManager
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational
import androidx.annotation.RequiresApi
import kotlin.properties.Delegates

/**
 * activity may be null; then start, stop and destroy return at once and isPipEnabled() is false.
 * playerModeHelper only feeds the chromeless check in isPipEnabled().
 */
class NativePipService(private val activity: Activity? = null,
                       private val playerModeHelper: PlayerModeState
) : DivaService() {

    companion object {

        /**
         * The PiP window's lifecycle as this class tracks it; it starts at PIP_UNAVAILABLE, and
         * the transitions with side effects are handled in initialize().
         */
        enum class NativePipState {
            PIP_READY, PIP_OPEN, PIP_CLOSE, PIP_DESTROYED, PIP_UNAVAILABLE
        }

        /**
         * Commands published on actionChange when the user taps a PiP control.
         */
        enum class NativePipAction {
            PLAY, PAUSE, SEEK_NEXT, SEEK_PREV
        }

        /**
         * Each action gets its own request code because PendingIntents that differ only in extras
         * count as the same one; the values 1 to 4 keep play, pause, next and prev apart.
         */
        private const val REQUEST_CODE_SEEK_NEXT = 3
        private const val REQUEST_CODE_SEEK_PREV = 4

        private const val ACTION_MEDIA_CONTROL = "media_control"
        private const val EXTRA_CONTROL_TYPE = "control_type"
        private const val CONTROL_TYPE_PLAY = 1
        private const val CONTROL_TYPE_PAUSE = 2
        private const val CONTROL_TYPE_SEEK_NEXT = 3
        private const val CONTROL_TYPE_SEEK_PREV = 4
        /**
         * The play and pause request codes equal their control types, as the seek codes do.
         */
        private const val REQUEST_PLAY = CONTROL_TYPE_PLAY
        private const val REQUEST_PAUSE = CONTROL_TYPE_PAUSE
    }

    object CustomRemoteAction {
        /**
         * Flag for every control PendingIntent: FLAG_IMMUTABLE on API 30 (R) and later, 0 below.
         */
        private val INTENT_FLAG: Int = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                PendingIntent.FLAG_IMMUTABLE
            }
            else -> {
                0
            }
        }

        /**
         * Builds a RemoteAction with an icon from the activity's resources, using the label as
         * both title and content description. A tap sends a broadcast with action
         * ACTION_MEDIA_CONTROL and the control type in EXTRA_CONTROL_TYPE, which mReceiver picks
         * up once goToPipMode has registered it.
         */
        fun build(
                activity: Activity?,
                requestCode: Int,
                controlType: Int,
                iconResId: Int,
                label: String
        ): RemoteAction {
            return RemoteAction(
                    Icon.createWithResource(activity, iconResId),
                    label,
                    label,
                    PendingIntent.getBroadcast(
                            activity,
                            requestCode,
                            Intent(ACTION_MEDIA_CONTROL)
                                    .putExtra(EXTRA_CONTROL_TYPE, controlType),
                            INTENT_FLAG
                    )
            )
        }
    }

    //region variables
    private var pipException: Boolean = false
    /**
     * Last known player size in pixels. pipCanBeOpened stores it only for positive values, and
     * actionsBasicConfiguration reads it for the aspect ratio and source rect.
     */
    var playerWidth: Int = 0
    var playerHeight: Int = 0
    /**
     * Set by setVideoEnded and cleared by the first isVideoEnded call that reads it.
     */
    private var videoEndOnPipMode = false
    /**
     * True after configureAndSetAutoEnter turns auto-enter on in the shared builder on API 31+,
     * and false after dismissAutoEnter; read through pipIsAutoEnter().
     */
    private var pipIsAutoEnter = false
    /**
     * Stops initialize() from adding its two subscriptions again when togglePipMode(true) is
     * called more than once.
     */
    private var subscribed = false
    /**
     * Remaining playback time in milliseconds below which checkVideoEnded reports the end.
     */
    private val LIMIT_VIDEOEND = 1000L
    /**
     * Publishes (old, new) state pairs; the handler added in initialize() enters or leaves PiP
     * from them.
     */
    var stateChange: EventStream<Pair<NativePipState, NativePipState>> = EventStream()
    /**
     * Carries setting values from the enabledFromSettings observer to initialize(), which maps
     * them to PIP_READY or PIP_UNAVAILABLE.
     */
    private var enabledFromSettingsChanged: EventStream<Boolean> = EventStream()
    var actionChange: EventStream<NativePipAction> = EventStream()
    //endregion

    //region NativePip lifecycle
    private var state: NativePipState by Delegates.observable(
            NativePipState.PIP_UNAVAILABLE
    ) { _, oldState, newState ->

        AppLogger.logDebug("pipState: $oldState -> $newState")

        // Changes made while isPipEnabled() is false, such as any after pipException is set, are
        // only logged, so nothing reacts to them.
        if (oldState != newState && this.isPipEnabled()) this.stateChange.value =
                Pair(oldState, newState)
    }

    /**
     * Delegates.observable runs this after the new value is stored, so isPipEnabled() here already
     * sees newValue.
     */
    private var enabledFromSettings: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if ((oldValue != newValue) && isPipEnabled()) {
            AppLogger.logDebug("pipEnabledFromSettings: $oldValue -> $newValue")
            enabledFromSettingsChanged.value = newValue
        }
    }

    init {
        AppLogger.logDebug("init")
    }

    /**
     * Marks PiP ready only when it is enabled. On API 26+ it then sets up the controls and, on
     * 31+, auto-enter; autoEnter arrives in configureAndSetAutoEnter as hideSeek.
     */
    fun start(autoEnter: Boolean) {
        if (activity == null) return
        if (isPipEnabled()) {
            state = NativePipState.PIP_READY
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) configureAndSetAutoEnter(autoEnter)
        }
    }

    /**
     * PIP_UNAVAILABLE leads to exitPip() through the subscription only if the old state was
     * PIP_OPEN. On API 31+ auto-enter is also switched off.
     */
    fun stop() {
        if (activity == null) return
        state = NativePipState.PIP_UNAVAILABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            dismissAutoEnter()
        }
    }

    /**
     * PIP_DESTROYED makes the stateChange handler call exitPip().
     */
    fun destroy() {
        if (activity == null) return
        state = NativePipState.PIP_DESTROYED
    }

    /**
     * Returns true only when leaving an open PiP: PIP_OPEN becomes PIP_CLOSE, whose handler calls
     * exitPip(). Any other state is left alone and false is returned.
     */
    fun canBeStopped(): Boolean {
        AppLogger.logDebug("isStopped, pipState: $state")

        if (state == NativePipState.PIP_OPEN) {
            state = NativePipState.PIP_CLOSE
            return true
        }
        return false
    }

    /**
     * PIP_OPEN and PIP_CLOSE both go back to PIP_READY, but only PIP_OPEN returns true; the READY
     * handler makes no platform call. Other states return false unchanged.
     */
    fun pipCanBeClosed(): Boolean {
        var success = false
        AppLogger.logDebug("isResumed, state: $state")
        val currentState = state
        when (currentState) {
            NativePipState.PIP_OPEN -> {
                state = NativePipState.PIP_READY
                success = true
            }
            NativePipState.PIP_CLOSE -> {
                state = NativePipState.PIP_READY
            }
            else -> {}
        }
        return success
    }

    /**
     * Stores the setting first so isPipEnabled() can see it, then on true runs initialize().
     * Passing false only stores the setting.
     */
    fun togglePipMode(enabled: Boolean) {
        AppLogger.logDebug(enabled.toString())

        enabledFromSettings = enabled
        if (enabled) {
            initialize()
        }
    }

    /**
     * True only when the activity exists, the device has the PiP feature, AppOps allows PiP for
     * this app (API 26+, false below), the setting is on, no PiP call has thrown, and the player
     * is not chromeless.
     */
    fun isPipEnabled(): Boolean {
        val appOpsManager =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) activity?.getSystemService(
                        Context.APP_OPS_SERVICE
                ) as? AppOpsManager

                else null

        // appOpsManager is non-null only when activity was non-null, so the activity!! below
        // holds.
        val appOpsManagerIsEnabled = if (appOpsManager != null) {
            appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    android.os.Process.myUid(),
                    activity!!.packageName
            ) == AppOpsManager.MODE_ALLOWED
        } else {
            false
        }

        return if (activity == null ||
                !(activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))
        ) {
            false
        } else enabledFromSettings && appOpsManagerIsEnabled && !pipException &&
                !this.playerModeHelper.isChromeless()
    }

    fun isReady(): Boolean {
        return state == NativePipState.PIP_READY
    }

    // The PiP mode as the property the end-of-play and views read.
    val isInPipMode: Boolean
        /**
         * JvmName avoids a JVM clash with the isInPipMode() function, since a Kotlin property
         * named isX also gets a getter named isX.
         */
        @JvmName("inPipModeValue") get() = isInPipMode()

    fun isInPipMode(): Boolean {
        return state == NativePipState.PIP_OPEN
    }

    fun isClosed(): Boolean {
        return state == NativePipState.PIP_CLOSE
    }

    fun isDisabled(): Boolean {
        return state == NativePipState.PIP_UNAVAILABLE
    }

    /**
     * Below API 26 it only logs. On the first call the PIP_READY set here comes before the
     * subscriptions, so no handler sees it.
     */
    private fun initialize() {
        AppLogger.logDebug("enable pip service")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isPipEnabled()) {
                state = NativePipState.PIP_READY
            }

            if (subscribed) return
            subscribed = true
            // Maps each published setting value to PIP_READY or PIP_UNAVAILABLE, which the state
            // observer then publishes in turn.
            addDisposable(
                    enabledFromSettingsChanged.subscribeRaw { enabled ->
                        state = if (enabled) NativePipState.PIP_READY
                        else NativePipState.PIP_UNAVAILABLE
                    }
            )
            addDisposable(
                    stateChange.subscribeRaw {
                        val (oldState, newState) = it
                        when(newState) {
                            NativePipState.PIP_READY -> {
                                if (isPipEnabled()) {
                                    // nothing to do
                                }
                            }
                            // exitPip() itself does nothing unless the activity is really in PiP.
                            NativePipState.PIP_DESTROYED, NativePipState.PIP_CLOSE ->
                                exitPip()
                            NativePipState.PIP_UNAVAILABLE -> {
                                // Only a drop from an open window exits; reaching PIP_UNAVAILABLE
                                // from PIP_READY or PIP_CLOSE needs no call.
                                if (oldState == NativePipState.PIP_OPEN) {
                                    exitPip()
                                }
                            }
                            NativePipState.PIP_OPEN -> {
                                // A move straight from PIP_DESTROYED to PIP_OPEN does not enter
                                // PiP.
                                if (oldState != NativePipState.PIP_DESTROYED) {
                                    goToPipMode()
                                }
                            }
                        }
                    }
            )
        } else {
            AppLogger.logDebug("Feature not supported, min SDK version: Android O")
        }
    }

    /**
     * Unregisters the receiver, with only a log if it was never registered, and disposes the three
     * streams before the base clean-up.
     */
    override fun dispose() {
        AppLogger.logDebug("dispose")

        unregisterReceiver()

        actionChange.dispose()
        enabledFromSettingsChanged.dispose()
        stateChange.dispose()
        super.dispose()
    }
    //endregion

    @RequiresApi(Build.VERSION_CODES.O)
    private fun configureAndSetAutoEnter(hideSeek: Boolean) {
        // Only a PIP_READY service configures the window; start() sets that state just before
        // calling here.
        if (!isReady()) {
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Writes the aspect ratio, the source rect and controls centred on pause into the
            // shared builder and applies them to the activity.
            actionsBasicConfiguration(!hideSeek)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pipIsAutoEnter = true
            // The flag is recorded for pipIsAutoEnter(). Because the builder is shared, auto-enter
            // stays on in every later build until dismissAutoEnter() turns it off.
            mPictureInPictureParamsBuilder?.also { builder ->
                builder.setAutoEnterEnabled(true)
                    ?.build()?.also { setPictureInPictureParams(it) }
            }
        }
    }

    /**
     * One builder for the life of the service. Setters change it in place, so each build() also
     * includes settings from earlier calls.
     */
    private val mPictureInPictureParamsBuilder: PictureInPictureParams.Builder? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PictureInPictureParams.Builder()
        } else null
    }

    // override the pipIsAutoEnter
    @RequiresApi(Build.VERSION_CODES.S)
    private fun dismissAutoEnter() {
        // Rebuilds the shared params with auto-enter off, keeping the last actions and aspect
        // ratio.
        pipIsAutoEnter = false
        mPictureInPictureParamsBuilder?.also { builder ->
            builder.setAutoEnterEnabled(false)?.build()?.also { setPictureInPictureParams(it) }
        }
    }

    //region actions
    @RequiresApi(Build.VERSION_CODES.O)
    private fun getPlayAction(): RemoteAction? =
        if (playAction != null) playAction!!
        else CustomRemoteAction.build(
                activity,
                REQUEST_PLAY,
                CONTROL_TYPE_PLAY,
                DivaResourceIds.DrawableGroup.pipPlayIcon,
                labelPlay
            )

    /**
     * Like getPlayAction, this returns the stored action if one is set and otherwise builds a new
     * RemoteAction on every call, here with request code and control type 2.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun getPauseAction(): RemoteAction? =
        if (pauseAction != null) pauseAction!!
        else CustomRemoteAction.build(
                activity,
                REQUEST_PAUSE,
                CONTROL_TYPE_PAUSE,
                DivaResourceIds.DrawableGroup.pipPauseIcon,
                labelPause
        )

    /**
     * Same pattern for seek-prev, request code and control type 4.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun getSeekPrevAction(): RemoteAction? =
        if (seekPrevAction != null) seekPrevAction!!
        else CustomRemoteAction.build(
                activity,
                REQUEST_CODE_SEEK_PREV,
                CONTROL_TYPE_SEEK_PREV,
                DivaResourceIds.DrawableGroup.pipSeekPrevIcon,
                seekPrevTitle
        )

    /**
     * Same pattern for seek-next, request code and control type 3.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun getSeekNextAction(): RemoteAction? =
        if (seekNextAction != null) seekNextAction!!
        else CustomRemoteAction.build(
                activity,
                REQUEST_CODE_SEEK_NEXT,
                CONTROL_TYPE_SEEK_NEXT,
                DivaResourceIds.DrawableGroup.pipSeekNextIcon,
                seekNextTitle
        )

    /**
     * Optional stored actions checked by the getters; while one is null, its getter builds a new
     * action each time.
     */
    private var playAction: RemoteAction? = null
    private var pauseAction: RemoteAction? = null
    private var seekNextAction: RemoteAction? = null
    private var seekPrevAction: RemoteAction? = null
    /**
     * Labels double as title and content description of the remote actions.
     */
    private val labelPlay: String by lazy {
        // TODO: Get title from strings.xml
        "Play"
    }
    private val labelPause: String by lazy {
        // TODO: Get title from strings.xml
        "Pause"
    }

    private val seekNextTitle: String by lazy {
        // TODO: Get title from strings.xml
        "Seek Next"
    }
    private val seekPrevTitle: String by lazy {
        // TODO: Get title from strings.xml
        "Seek Prev"
    }

    /**
     * Fires only for on-demand content while PiP is open, the duration is positive and less than
     * LIMIT_VIDEOEND remains. With duration 60000 and position 59500, 500 ms remain and it fires;
     * at 58900, 1100 remain and it does not. Nothing stops repeated calls inside that window.
     */
    fun checkVideoEnded(
            currentPosition: Long,
            duration: Long,
            streamingType: StreamingType?,
            onVideoEnded: () -> Unit
    ) {
        if (streamingType == StreamingType.ON_DEMAND &&
            isInPipMode() &&
            duration > 0 &&
            (duration - currentPosition) < LIMIT_VIDEOEND
        ) {
            onVideoEnded()
        }
    }
    //endregion

    fun onPictureInPictureModeChange(isInPictureInPictureMode: Boolean, videoSize: Format?) {
        // Acts only on API 31+ with a known format. Entering PiP moves PIP_READY to PIP_OPEN with
        // the format's size; leaving moves PIP_OPEN or PIP_CLOSE back to PIP_READY. The Boolean
        // results are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                videoSize != null && isInPictureInPictureMode
        ) {
            // A non-positive width or height, such as media3's Format.NO_VALUE (-1), leaves the
            // stored size unchanged inside pipCanBeOpened.
            pipCanBeOpened(videoSize.width, videoSize.height)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                videoSize != null && !isInPictureInPictureMode
        ) {
            pipCanBeClosed()
        }
    }

    // we can disable the pip mode if it gives any exception
    @RequiresApi(Build.VERSION_CODES.O)
    private fun setPictureInPictureParams(params: PictureInPictureParams) {
        // Any Throwable turns PiP off, for example the IllegalArgumentException the platform
        // raises for an aspect ratio outside its range. state is set before pipException, so the
        // observer still sees PiP enabled and publishes the change.
        try {
            activity?.setPictureInPictureParams(params)
        } catch (e: Throwable) {
            state = NativePipState.PIP_UNAVAILABLE
            // No code in this class clears pipException, so from here on isPipEnabled() is false
            // for this instance.
            this.pipException = true
            AppLogger.logError(e)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun updateActions() {
        if (activity == null) return

        AppLogger.logDebug("updatePipActions -> no actions")

        // An empty action list removes every control from the PiP window. It is used for player
        // states other than playing or paused.
        try {
            val actions = mutableListOf<RemoteAction>()
            mPictureInPictureParamsBuilder?.also { builder ->
                builder.setActions(
                        actions
                )
            }
            mPictureInPictureParamsBuilder?.also { builder ->
                builder.build()?.also { setPictureInPictureParams(it) }
            }
        } catch (e: Exception) {
            state = NativePipState.PIP_UNAVAILABLE
            pipException = true
        }
    }

    /**
     * Orders the controls seek-prev, pipAction, seek-next when withSeek is true, or pipAction
     * alone otherwise, then rebuilds and applies the params.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun updateActions(pipAction: RemoteAction, withSeek: Boolean) {
        if (activity == null) return

        AppLogger.logDebug("updatePipActions, action: $pipAction")

        val actions = mutableListOf<RemoteAction>()
        try {
            if (withSeek) {
                getSeekPrevAction()?.also { actions.add(it) }
                actions.add(pipAction)
                getSeekNextAction()?.also { actions.add(it) }
            } else {
                actions.add(pipAction)
            }
            mPictureInPictureParamsBuilder?.also { builder ->
                builder.setActions(
                        actions
                )
            }
            mPictureInPictureParamsBuilder?.also { builder ->
                builder.build()?.also { setPictureInPictureParams(it) }
            }
        } catch (e: Exception) {
            state = NativePipState.PIP_UNAVAILABLE
            pipException = true
        }
    }

    /**
     * Registers mReceiver before entering PiP so that control taps are delivered.
     */
    private fun goToPipMode() {
        AppLogger.logDebug("going to pip mode")

        activity?.registerReceiverCompat(
                mReceiver,
                IntentFilter(ACTION_MEDIA_CONTROL)
        )

        // SDK above N and below S means API 25 to 30. On 31+ entry is left to the auto-enter set
        // in configureAndSetAutoEnter.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            try {
                activity?.enterPictureInPictureMode()
            } catch (e: Exception) {
                state = NativePipState.PIP_UNAVAILABLE
                pipException = true
            }
        } else {
            AppLogger.logDebug(if (Build.VERSION.SDK_INT >= 31) "Picture in Picture for Android 12+ devices" else "Picture in Picture feature not supported")
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun exitPip() {
        AppLogger.logDebug("exitPip")

        // Acts only while the activity is actually in PiP. It switches off auto-enter on 31+,
        // drops the receiver, then sends the task to the back.
        if (activity?.isInPictureInPictureMode == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Disables auto enter.
                dismissAutoEnter()
            }
            unregisterReceiver()
            // activity is a val, so the check above smart-casts it and no ?. is needed.
            activity.moveTaskToBack(false)
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. The catch
     * only logs it, so repeated calls from exitPip and dispose are tolerated.
     */
    private fun unregisterReceiver() {
        activity ?: return
        try {
            activity.unregisterReceiver(mReceiver)
        } catch (e: Exception) {
            AppLogger.logDebug("Error during unregister receiver: ${e.localizedMessage}")
        }
    }

    // We can disable the pip mode if it gives any exception
    @RequiresApi(Build.VERSION_CODES.O)
    fun actionsBasicConfiguration(showSeek: Boolean) {

        // Rebuilds the full params: source rect and aspect ratio from the stored player size, then
        // the controls, then applies them.
        val actions = mutableListOf<RemoteAction>()

        try {
            // A 1920 by 1080 player gives Rect(0, 0, 1920, 1080) and a ratio of 1920/1080; if
            // either side is zero, 16:9 is used. A size of 400 by 100 (4:1) is outside the
            // platform's range, so setPictureInPictureParams fails and PiP is disabled.
            if (playerHeight > 0 && playerWidth > 0) {
                mPictureInPictureParamsBuilder?.also { builder ->
                    builder.setSourceRectHint(
                            Rect(0, 0, playerWidth, playerHeight)
                    )
                }
                mPictureInPictureParamsBuilder?.also { builder ->
                    builder.setAspectRatio(
                            Rational(playerWidth, playerHeight))
                }
            } else {
                mPictureInPictureParamsBuilder?.also { builder ->
                    builder.setAspectRatio(
                            Rational(16, 9))
                }
            }

            // Pause is the centre control whatever the player state;
            // receiveMediaPlayerStateDuringPipMode swaps in play when the player is paused.
            if (showSeek) {
                getSeekPrevAction()?.also { actions.add(it) }
                getPauseAction()?.also { actions.add(it) }
                getSeekNextAction()?.also { actions.add(it) }
            } else {
                getPauseAction()?.also {
                    actions.add(it)
                }
            }
            mPictureInPictureParamsBuilder?.also { builder ->
                builder.setActions(
                        actions
                )
            }
            mPictureInPictureParamsBuilder?.also { builder ->
                builder.build()?.also { setPictureInPictureParams(it) }
            }
        } catch (e: Exception) {
            state = NativePipState.PIP_UNAVAILABLE
            pipException = true
        }
    }

    /**
     * Refreshes controls while PiP is open on API 27+. PLAYING shows pause, PAUSED shows play
     * unless an HTML5 ad is running (then nothing changes), and any other or null state clears
     * them. Seek buttons are hidden while an HTML5 ad is awaited. The parameter state shadows the
     * class's PiP state inside this method.
     */
    fun receiveMediaPlayerStateDuringPipMode(
            state: State?,
            isWaitingHtml5Ad: Boolean,
            isHtml5AdRunning: Boolean
    ) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && isPipEnabled()) {
            if (this.isInPipMode()) {
                when (state) {
                    State.PLAYING -> {
                        setPauseButton(
                                showSeek = !isWaitingHtml5Ad
                        )
                    }

                    State.PAUSED -> {
                        if (!isHtml5AdRunning)
                            setPlayButton(
                                    showSeek = !isWaitingHtml5Ad
                            )
                    }

                    else ->{
                        updateActions()
                    }
                }
            }
        }
    }

    private fun setPauseButton(showSeek: Boolean) {
        val pauseAction = getPauseAction()
        if (pauseAction != null) updateActions(pauseAction, showSeek)
    }

    private fun setPlayButton(showSeek: Boolean) {
        val playAction = getPlayAction()
        if (playAction != null) updateActions(
                playAction,
                showSeek
        )
    }

    /**
     * Read-and-clear: after setVideoEnded(), the first call returns true and resets the flag, so a
     * second call returns false.
     */
    fun isVideoEnded(): Boolean {
        var toReturn = false
        if (videoEndOnPipMode) {
            toReturn = true
            videoEndOnPipMode = false
        }

        return toReturn
    }

    fun setVideoEnded() {
        videoEndOnPipMode = true
    }

    /**
     * Turns taps on PiP controls into NativePipAction values on actionChange. An intent with
     * another action, with no extra (read as 0), or with an unknown code is dropped without
     * emitting.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            AppLogger.logDebug("onReceive: $intent")

            intent ?: return
            if (intent.action != ACTION_MEDIA_CONTROL) return
            val requestCode = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0)

            AppLogger.logDebug("RequestCode: $requestCode")

            // The request-code constants work here because each equals its control type (1, 2, 3,
            // 4).
            val value = when (requestCode) {
                REQUEST_PLAY -> {
                    AppLogger.logDebug("Play video")
                    NativePipAction.PLAY
                }
                REQUEST_PAUSE -> {
                    AppLogger.logDebug("Pause video")
                    NativePipAction.PAUSE
                }
                REQUEST_CODE_SEEK_NEXT -> {
                    AppLogger.logDebug("Seek Next")
                    NativePipAction.SEEK_NEXT
                }
                REQUEST_CODE_SEEK_PREV -> {
                    AppLogger.logDebug("Seek Prev")
                    NativePipAction.SEEK_PREV
                }
                else -> {
                    AppLogger.logDebug("Code not supported")
                    return
                }
            }

            actionChange.value = value
        }
    }

    /**
     * Works only from PIP_READY. It stores positive sizes, moves to PIP_OPEN and returns true; if
     * that change is published, the stateChange handler calls goToPipMode. Any other state returns
     * false with nothing changed.
     */
    fun pipCanBeOpened(playerWidth: Int, playerHeight: Int): Boolean {
        var success = false
        AppLogger.logDebug("isPaused, pipState: $state")
        if (state == NativePipState.PIP_READY) {
            if (playerWidth > 0) {
                this.playerWidth = playerWidth
            }
            if (playerHeight > 0) {
                this.playerHeight = playerHeight
            }
            state = NativePipState.PIP_OPEN
            success = true
        }
        return success
    }

    /**
     * True only while PiP is enabled and auto-enter was last turned on by configureAndSetAutoEnter
     * rather than off by dismissAutoEnter.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun pipIsAutoEnter(): Boolean {
        return isPipEnabled() && pipIsAutoEnter
    }
}

/** Registers the PiP controls' receiver for the app's own broadcasts (androidx's compat form of registerReceiver). */
private fun android.content.Context.registerReceiverCompat(receiver: android.content.BroadcastReceiver, filter: android.content.IntentFilter) =
    androidx.core.content.ContextCompat.registerReceiver(this, receiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED)
