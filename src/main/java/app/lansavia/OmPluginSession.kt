package app.lansavia

import android.app.ActivityManager
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import com.renrovo.diva.media3.exoplayer.ExoPlayer
import com.renrovo.divacorelib.models.VideoSourceClean
import com.google.android.gms.internal.measurement.z2_2
import com.google.android.gms.internal.play_billing.d1_2
import h.w_2
import media.analytics.config.MediaAnalyticsConfiguration
import o8.f_2
import o8.h_2
import o8.j_2
import org.json.JSONObject
import r8.i_2
import r8.k_2
import java.lang.ref.WeakReference

class OmPluginSession(val context: Context, val configuration: MediaAnalyticsConfiguration, val skippable: Boolean?) {

    var adEvents: w_2? = null
    var mediaEvents: fe.d_2? = null
    var adSession: j_2? = null

    var currentAdId: String? = null


    var videoSource: VideoSourceClean? = null


    /**
     * Rebuilds when there is no current ad id, no active session, or the payload carries an "id"
     * different from the current one. Otherwise it keeps the session and returns false. True means
     * a rebuild was attempted, not that it succeeded: without a videoSource nothing is built and
     * the session stays inactive.
     */
    fun ensureSessionInitialised(payload: Map<String, Any?> ) : Boolean {
        if(!((currentAdId == null)
                    || !isSessionActive()
                    || (payload.containsKey(AD_ID) && currentAdId != payload[AD_ID].toString()))) {

            Log.d("PluginSession", "[ensureSessionIsInitIfNeeded] : clazz = $this, session is NOT initialised ${payload[AD_ID]}")
            return false
        }
        Log.d("PluginSession", "[ensureSessionIsInitIfNeeded]: clazz = $this, session is initialised : currentAdId = $currentAdId, payload[AD_ID] =${payload[AD_ID]} ")

        // A payload without "id" yields the text "null", which then becomes currentAdId.
        val adIdFromPayload = payload[AD_ID].toString()

        // Finishes the previous ad before the new one is built. This also clears currentAdId,
        // which is set again only at the end.
        releaseSession()

        val adVerification : List<List<Pair<String,String>>>? = try {
            // Type arguments are erased, so this cast only checks for a List. A missing key or a
            // non-List falls back to null.
            payload[LIST_AD_VERIFICATIONS] as List<List<Pair<String, String>>>
        }catch (e: Exception) {
            Log.w("PluginSession", "error when converting type")
            null
        }

        Log.d("PluginSession", "[ensureSessionIsInitIfNeeded] AdListVerification = $adVerification")


        videoSource?.let { source ->
            Log.d("PluginSession", "initializeOmSdk ${source.uri}")

            // SDK activation, done once per process
            val appContext = context.applicationContext
            val sdkState = n8.a_2.a
            val applicationContext = appContext.applicationContext
            d1_2.a(applicationContext, "Application Context cannot be null")
            // The flag is set before the setup steps, so this block runs at most once per process
            // even if a later step throws.
            if (!sdkState.a) {
                sdkState.a = true
                val volumeTracker = r8.j_2.b()
                val volumeReader = z2_2()
                // Handler() takes the calling thread's Looper, so the first activation must run on
                // a thread that has one.
                val handler = Handler()
                volumeTracker.d = q8.c_2(handler, applicationContext, volumeReader, volumeTracker)
                val lifecycleCallbacks = r8.b_2.d
                val isApplication = applicationContext is Application
                // Lifecycle callbacks are registered only when the application context is an
                // Application instance.
                if (isApplication) {
                    (applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
                }
                OmSdkUtils.uiModeManager = applicationContext.getSystemService("uimode") as UiModeManager?
                // reads the static field, which loads the class
                u8.a_2.a
                u8.a_2.c = applicationContext.resources.displayMetrics.density
                u8.a_2.a = applicationContext.getSystemService("window") as WindowManager?
                // reads the static field, which loads the class
                u8.c_2.a
                val filter = IntentFilter("android.media.action.HDMI_AUDIO_PLUG")
                // Registered once on the application context; releaseSession does not unregister
                // these receivers.
                applicationContext.registerReceiver(u8.b_2(), filter)
                r8.g_2.b.a = applicationContext.applicationContext
                val stateTracker = r8.a_2.f
                if (!stateTracker.c) {
                    val appStateCallbacks = stateTracker.d
                    if (isApplication) {
                        (applicationContext as Application).registerActivityLifecycleCallbacks(appStateCallbacks)
                    }
                    appStateCallbacks.c = stateTracker
                    appStateCallbacks.a = true
                    val info = ActivityManager.RunningAppProcessInfo()
                    ActivityManager.getMyMemoryState(info)
                    var foreground = false
                    // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
                    if (info.importance == 100 || appStateCallbacks.b()) {
                        foreground = true
                    }
                    appStateCallbacks.b = foreground
                    appStateCallbacks.a(foreground)
                    stateTracker.e = appStateCallbacks.b
                    stateTracker.c = true
                }
                r8.l_2.d.a = WeakReference(applicationContext)
                val screenFilter = IntentFilter("android.intent.action.SCREEN_OFF")
                screenFilter.addAction("android.intent.action.SCREEN_ON")
                applicationContext.registerReceiver(k_2(), screenFilter)
            }

            // session configuration and context
            val isSkippable = skippable == true
            val uri = source.uri
            Log.d("AdSessionUtils", "contentUrl = $uri")
            Log.d("AdSessionUtils", "openMeasurementPartnerName = ${configuration.openMeasurementPartnerName}")
            Log.d("AdSessionUtils", "divaVersion = ${configuration.divaVersion}")
            var adSessionContext: o8.b_2? = null
            val adSessionConfiguration: o8.a_2? = try {
                // A failure building the context only nulls adSessionContext. The configuration is
                // still built, and the session creation below then fails on the null.
                try {
                    val script = OmSdkUtils.loadScript(context)
                    val partnerName = configuration.openMeasurementPartnerName
                    val version = configuration.divaVersion
                    // An empty partner name or version lands in the catch below and leaves
                    // adSessionContext null.
                    if (TextUtils.isEmpty(partnerName)) {
                        throw IllegalArgumentException("Name is null or empty")
                    }
                    if (TextUtils.isEmpty(version)) {
                        throw IllegalArgumentException("Version is null or empty")
                    }
                    val partner = q1.d_2(partnerName, version)
                    val verifications = AdVerifications.build(adVerification, isSkippable)
                    adSessionContext = o8.b_2(partner, script, verifications, uri, o8.c_2.NATIVE)
                } catch (e: Throwable) {
                    adSessionContext = null
                }
                val creativeType = o8.d_2.VIDEO
                val impressionType = f_2.BEGIN_TO_RENDER
                val owner = h_2.NATIVE
                o8.a_2.a(creativeType, impressionType, owner, owner)
            } catch (e: Throwable) {
                Log.e("AdSessionUtils", "error on createSessionConfiguration", e)
                null
            }

            // session creation
            var session: j_2? = null
            try {
                if (!sdkState.a) {
                    throw IllegalStateException("Method called before OM SDK activation")
                }
                d1_2.a(adSessionConfiguration, "AdSessionConfiguration is null")
                d1_2.a(adSessionContext, "AdSessionContext is null")
                session = j_2(adSessionConfiguration, adSessionContext)
            } catch (e: Throwable) {
                Log.e("AdSessionUtils", "error on createSession", e)
            }
            // Assigned even when creation failed, so isSessionActive then reports false.
            adSession = session
            d1_2.a(session, "AdSession is null")

            // media events
            val sessionConfiguration = session!!.b
            if (h_2.NATIVE != sessionConfiguration.b) {
                throw IllegalStateException("Cannot create MediaEvents for JavaScript AdSession")
            }
            if (session.f) {
                throw IllegalStateException("AdSession is started")
            }
            d1_2.c(session)
            // Media events are attached to the publisher before adSession?.a() runs. The checks
            // above reject a session whose f is set or whose publisher already holds events.
            val publisher = session.e
            if (publisher.d != null) {
                throw IllegalStateException("MediaEvents already exists for AdSession")
            }
            val events = fe.d_2(session, 10)
            publisher.d = events
            mediaEvents = events
            adSession?.a()

            // ad events, loaded as midroll
            try {
                adEvents = w_2.b(adSession)
                // Every ad is reported as a midroll whatever its real position.
                val position = p8.b_2.MIDROLL
                d1_2.a(position, "Position is null")
                val properties = p8.c_2(position)
                adEvents?.c(properties)
                Log.d("DebugOmEvent", "[PluginSession] AdEvents [loaded] called......................")
            } catch (e1: IllegalArgumentException) {
                e1.printStackTrace()
            } catch (e1: IllegalStateException) {
                e1.printStackTrace()
            }
        }
        currentAdId = adIdFromPayload
        return true
    }

    /**
     * Active only means a session object exists; it says nothing about which events were sent.
     */
    fun isSessionActive(): Boolean {
        return adSession != null
    }

    /**
     * Can be called repeatedly. The finishing block runs only while g is false and then sets it,
     * and the fields are cleared whether or not a session existed.
     */
    fun releaseSession() {
        Log.d("PluginSession", "[releaseSession] releasing session...")

        adSession?.apply {
            if (!this.g) {
                this.d.clear()
                if (!this.g) {
                    this.c.a.clear()
                }
                this.g = true
                val publisher = this.e
                val view = publisher.f()
                i_2.a.a(view, "finishSession", publisher.a)
                val registry = r8.c_2.c
                // Shared trackers stop only when this removal empties a list that was non-empty.
                // With two registered sessions, releasing one leaves one and the trackers keep
                // running.
                val hadSessions = registry.b.size > 0
                registry.a.remove(this)
                val activeSessions = registry.b
                activeSessions.remove(this)
                // last session gone: stop the shared trackers
                if (hadSessions && activeSessions.size <= 0) {
                    val volumeTracker = r8.j_2.b()
                    val scheduler = v8.a_2.h
                    val schedulerHandler = v8.a_2.j
                    if (schedulerHandler != null) {
                        schedulerHandler.removeCallbacks(v8.a_2.l)
                        v8.a_2.j = null
                    }
                    scheduler.a.clear()
                    v8.a_2.i.post(v8.b_2(scheduler))
                    val lifecycleCallbacks = r8.b_2.d
                    lifecycleCallbacks.a = false
                    lifecycleCallbacks.c = null
                    val contentObserver = volumeTracker.d
                    contentObserver.b.contentResolver.unregisterContentObserver(contentObserver)
                }
                this.e.e()
                this.e = null
            }

            adSession = null
        }

        mediaEvents?.apply {
            mediaEvents = null
        }

        adEvents?.apply {
            adEvents = null
        }

        currentAdId?.apply {
            currentAdId = null
        }
    }

    /**
     * Unlike triggerStart, this also sends for an already active session, not only a freshly built
     * one.
     */
    fun triggerImpression(payload: Map<String, Any?> ) {
        Log.d("PluginSession", "[triggerImpression] CALLED")
        ensureSessionInitialised(payload)
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerImpression] triggering impression...")

        adEvents?.apply {
            d1_2.c(a as j_2)
            val sessionConfiguration = (a as j_2).b
            if (h_2.NATIVE != sessionConfiguration.a) {
                throw IllegalStateException("Impression event is not expected from the Native AdSession")
            }
            val session = a as j_2
            // Start errors are swallowed; the impression goes out only if f is set and g is not
            // afterwards.
            if (!session.f || session.g) {
                try {
                    session.a()
                } catch (e: Exception) {
                    // start errors are ignored
                }
            }
            if (session.f && !session.g) {
                // A second impression in the same session throws, and the listener's catch logs
                // it.
                if (session.i) {
                    throw IllegalStateException("Impression event can only be sent once")
                }
                val publisher = session.e
                val view = publisher.f()
                i_2.a.a(view, "publishImpressionEvent", publisher.a)
                session.i = true
            }
        }
    }

    /**
     * A quartile for a new ad id opens a fresh session even though no start or impression was sent
     * for it.
     */
    fun triggerFirstQuartile(payload: Map<String, Any?> ) {
        ensureSessionInitialised(payload)
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerFirstQuartile] triggering triggerFirstQuartile...")
        mediaEvents?.apply {
            d1_2.b(b as j_2)
            (b as j_2).e.d(null, "firstQuartile")
        }
    }

    fun triggerMidPoint(payload: Map<String, Any?> ) {
        ensureSessionInitialised(payload)
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerMidPoint] triggering triggerMidPoint...")
        mediaEvents?.apply {
            d1_2.b(b as j_2)
            (b as j_2).e.d(null, "midpoint")
        }
    }

    fun triggerThirdQuartile(payload: Map<String, Any?> ) {
        ensureSessionInitialised(payload)
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerThirdQuartile] triggering triggerThirdQuartile...")
        mediaEvents?.apply {
            d1_2.b(b as j_2)
            (b as j_2).e.d(null, "thirdQuartile")
        }
    }

    fun triggerComplete(payload: Map<String, Any?> ) {
        ensureSessionInitialised(payload)
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerComplete] triggering triggerComplete...")
        mediaEvents?.apply {
            d1_2.b(b as j_2)
            (b as j_2).e.d(null, "complete")
        }
        // Released right after complete, so the next payload builds a new session, even for the
        // same ad id.
        releaseSession()
    }

    /**
     * Sends start only when this call built the session; a repeated start for the current ad does
     * nothing.
     */
    fun triggerStart(payload: Map<String, Any?>, player: ExoPlayer?) {

        if(!ensureSessionInitialised(payload)) return

        player?.apply {

            // -9223372036854775807 is media3's C.TIME_UNSET, so an unknown duration sends no start
            // event. Duration is in milliseconds: a 30 s ad sends 30000.0.
            val duration = if(this.duration != -9223372036854775807L) this.duration.toFloat() else null
            this.U()
            val playerVolume = this.volume

            duration?.apply {

                mediaEvents?.let {
                    if (this <= 0.0f) {
                        throw IllegalArgumentException("Invalid Media duration")
                    }
                    // Volume must be within 0..1 inclusive; 1.5 throws before anything is sent.
                    if (playerVolume < 0.0f || playerVolume > 1.0f) {
                        throw IllegalArgumentException("Invalid Media volume")
                    }
                    d1_2.b(it.b as j_2)
                    val start = JSONObject()
                    u8.a_2.b(start, "duration", this)
                    u8.a_2.b(start, "mediaPlayerVolume", playerVolume)
                    u8.a_2.b(start, "deviceVolume", r8.j_2.b().a)
                    (it.b as j_2).e.d(start, "start")
                }
            }

            Log.d("PluginSession","player.duration { player.duration = ${this.duration}, player.volume = ${this.volume}")
        }
    }

    /**
     * Never builds a session; without an active ad the state change is dropped.
     */
    fun triggerPlayerStateChange(playerState: p8.a_2) {
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerPlayerStateChange] triggering triggerPlayerStateChange...")
        mediaEvents?.apply {
            d1_2.b(b as j_2)
            val playerStateChange = JSONObject()

            u8.a_2.b(playerStateChange, STATE, playerState)

            (b as j_2).e.d(playerStateChange, "playerStateChange")
        }
    }

    fun triggerVolumeChange(volume : Float) {
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerVolumeChange] triggering triggerVolumeChange...")
        mediaEvents?.apply {
            // Same inclusive 0..1 range as start; out-of-range values throw to the listener's
            // catch.
            if (volume < 0.0f || volume > 1.0f) {
                throw IllegalArgumentException("Invalid Media volume")
            }
            d1_2.b(b as j_2)
            val volumeChange = JSONObject()
            u8.a_2.b(volumeChange, "mediaPlayerVolume", volume)
            u8.a_2.b(volumeChange, "deviceVolume", r8.j_2.b().a)
            (b as j_2).e.d(volumeChange, "volumeChange")
        }
    }


    private companion object {
        const val STATE = "state"
        /**
         * Payload keys read by ensureSessionInitialised.
         */
        const val AD_ID = "id"
        const val LIST_AD_VERIFICATIONS = "listAdVerifications"
    }
}
