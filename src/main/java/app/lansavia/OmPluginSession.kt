/*
 * Keeps one Open Measurement ad session at a time for server-side inserted ads and sends its ad
 * and media events. Each SSAI trigger first calls ensureSessionInitialised. That method compares
 * the payload's ad id with the one the open session belongs to. When they differ or nothing is
 * open, it finishes the old session and builds a new one from the stored video source, the
 * configuration's partner name and version, a loaded script and the payload's verification list.
 * Playback, volume and fullscreen triggers use only a session that is already open. releaseSession
 * clears all session state; it runs on completion and before every new build.
 */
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
import androidx.media3.exoplayer.ExoPlayer
import com.renrovo.divacorelib.models.VideoSourceClean
import com.iab.omid.library.renrovo.Omid
import com.iab.omid.library.renrovo.adsession.AdEvents
import com.iab.omid.library.renrovo.adsession.AdSession
import com.iab.omid.library.renrovo.adsession.AdSessionConfiguration
import com.iab.omid.library.renrovo.adsession.AdSessionContext
import com.iab.omid.library.renrovo.adsession.CreativeType
import com.iab.omid.library.renrovo.adsession.ImpressionType
import com.iab.omid.library.renrovo.adsession.Owner
import com.iab.omid.library.renrovo.adsession.Partner
import com.iab.omid.library.renrovo.adsession.media.MediaEvents
import com.iab.omid.library.renrovo.adsession.media.PlayerState
import com.iab.omid.library.renrovo.adsession.media.Position
import com.iab.omid.library.renrovo.adsession.media.VastProperties
import media.analytics.config.MediaAnalyticsConfiguration

/**
 * videoSource must be set before the first trigger; without it ensureSessionInitialised records
 * the ad id but opens no session.
 */
class OmPluginSession(val context: Context, val configuration: MediaAnalyticsConfiguration, val skippable: Boolean?) {

    /**
     * adEvents, mediaEvents and adSession are set together when a session is built and cleared
     * together by releaseSession; isSessionActive looks only at adSession.
     */
    var adEvents: AdEvents? = null
    var mediaEvents: MediaEvents? = null
    var adSession: AdSession? = null

    /**
     * Ad id of the current session as text; a payload without an id key stores the string "null",
     * because toString on a null value gives that.
     */
    var currentAdId: String? = null


    var videoSource: VideoSourceClean? = null


    /**
     * Returns false only when a session is open and the payload has no id key or the same id;
     * otherwise it releases and tries to build, then returns true. Example: with currentAdId "A"
     * and a session open, payload id "A" returns false, while payload id "B" rebuilds. True does
     * not mean a session exists: a missing source or a failed creation leaves adSession null.
     */
    fun ensureSessionInitialised(payload: Map<String, Any?> ) : Boolean {
        if(!((currentAdId == null)
                    || !isSessionActive()
                    || (payload.containsKey(AD_ID) && currentAdId != payload[AD_ID].toString()))) {

            Log.d("PluginSession", "[ensureSessionIsInitIfNeeded] : clazz = $this, session is NOT initialised ${payload[AD_ID]}")
            return false
        }
        Log.d("PluginSession", "[ensureSessionIsInitIfNeeded]: clazz = $this, session is initialised : currentAdId = $currentAdId, payload[AD_ID] =${payload[AD_ID]} ")

        val adIdFromPayload = payload[AD_ID].toString()

        // Finishes the old session first, so events for the new ad id never reach the previous
        // ad's session.
        releaseSession()

        // A missing key or a value that is not a List makes the cast throw, and null is passed on
        // instead; element types are not checked at runtime because of erasure.
        val adVerification : List<List<Pair<String,String>>>? = try {
            payload[LIST_AD_VERIFICATIONS] as List<List<Pair<String, String>>>
        }catch (e: Exception) {
            Log.w("PluginSession", "error when converting type")
            null
        }

        Log.d("PluginSession", "[ensureSessionIsInitIfNeeded] AdListVerification = $adVerification")


        videoSource?.let { source ->
            Log.d("PluginSession", "initializeOmSdk ${source.uri}")

            // SDK activation, done once per process
            Omid.activate(context.applicationContext)

            // session configuration and context
            val isSkippable = skippable == true
            val uri = source.uri
            Log.d("AdSessionUtils", "contentUrl = $uri")
            Log.d("AdSessionUtils", "openMeasurementPartnerName = ${configuration.openMeasurementPartnerName}")
            Log.d("AdSessionUtils", "divaVersion = ${configuration.divaVersion}")
            var adSessionContext: AdSessionContext? = null
            // A failure while creating the context is caught inside and leaves adSessionContext
            // null. The configuration is still built, and the missing context then surfaces as an
            // IllegalArgumentException from requireNotNull below.
            val adSessionConfiguration: AdSessionConfiguration? = try {
                try {
                    val script = OmSdkUtils.loadScript(context)
                    val partnerName = configuration.openMeasurementPartnerName
                    val version = configuration.divaVersion
                    if (TextUtils.isEmpty(partnerName)) {
                        throw IllegalArgumentException("Name is null or empty")
                    }
                    if (TextUtils.isEmpty(version)) {
                        throw IllegalArgumentException("Version is null or empty")
                    }
                    val partner = Partner.createPartner(partnerName, version)
                    val verifications = AdVerifications.build(adVerification, isSkippable)
                    adSessionContext = AdSessionContext.createNativeAdSessionContext(partner, script, verifications, uri, null)
                } catch (e: Throwable) {
                    Log.e("AdSessionUtils", "error on createSessionContext", e)
                    adSessionContext = null
                }
                val creativeType = CreativeType.VIDEO
                val impressionType = ImpressionType.BEGIN_TO_RENDER
                val owner = Owner.NATIVE
                AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, owner, owner, false)
            } catch (e: Throwable) {
                Log.e("AdSessionUtils", "error on createSessionConfiguration", e)
                null
            }

            // session creation
            var session: AdSession? = null
            try {
                session = AdSession.createAdSession(
                    requireNotNull(adSessionConfiguration) { "AdSessionConfiguration is null" },
                    requireNotNull(adSessionContext) { "AdSessionContext is null" })
            } catch (e: Throwable) {
                Log.e("AdSessionUtils", "error on createSession", e)
            }
            // Assigned even when null, which keeps isSessionActive false after a failed build; the
            // next trigger then tries again, even though currentAdId is still set below.
            adSession = session
            if (session == null) return@let

            // media events, created before the session starts
            mediaEvents = MediaEvents.createMediaEvents(session)
            adSession?.start()

            // ad events, loaded as midroll
            try {
                adEvents = AdEvents.createAdEvents(session)
                // The skippable flag reaches only AdVerifications.build; the loaded event always
                // describes non-skippable midroll media.
                val properties = VastProperties.createVastPropertiesForNonSkippableMedia(false, Position.MIDROLL)
                adEvents?.loaded(properties)
                Log.d("DebugOmEvent", "[PluginSession] AdEvents [loaded] called......................")
            } catch (e1: IllegalArgumentException) {
                e1.printStackTrace()
            } catch (e1: IllegalStateException) {
                e1.printStackTrace()
            }
        }
        // Set even when no session was built, so the stored id can refer to an ad that has no
        // session.
        currentAdId = adIdFromPayload
        return true
    }

    /**
     * Only adSession is checked; callers reach mediaEvents and adEvents through null-safe calls.
     */
    fun isSessionActive(): Boolean {
        return adSession != null
    }

    /**
     * Can be called repeatedly. The session is finished once, and the fields are cleared whether
     * or not a session existed.
     */
    fun releaseSession() {
        Log.d("PluginSession", "[releaseSession] releasing session...")

        adSession?.apply {
            finish()
            adSession = null
        }

        // The media and ad event objects are only dropped; the ad session is the only object that
        // receives finish.
        mediaEvents?.apply {
            mediaEvents = null
        }

        adEvents?.apply {
            adEvents = null
        }

        // Clearing the id makes the next SSAI trigger build a new session, even for the same ad.
        currentAdId?.apply {
            currentAdId = null
        }
    }

    fun triggerImpression(payload: Map<String, Any?> ) {
        Log.d("PluginSession", "[triggerImpression] CALLED")
        // The return value is ignored: the impression is sent whether this call opened the session
        // or found one already open.
        ensureSessionInitialised(payload)
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerImpression] triggering impression...")

        adEvents?.impressionOccurred()
    }

    /**
     * Like the midpoint and third-quartile triggers, a payload with a new ad id opens a new
     * session, and the quartile goes into it.
     */
    fun triggerFirstQuartile(payload: Map<String, Any?> ) {
        ensureSessionInitialised(payload)
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerFirstQuartile] triggering triggerFirstQuartile...")
        mediaEvents?.firstQuartile()
    }

    fun triggerMidPoint(payload: Map<String, Any?> ) {
        ensureSessionInitialised(payload)
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerMidPoint] triggering triggerMidPoint...")
        mediaEvents?.midpoint()
    }

    fun triggerThirdQuartile(payload: Map<String, Any?> ) {
        ensureSessionInitialised(payload)
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerThirdQuartile] triggering triggerThirdQuartile...")
        mediaEvents?.thirdQuartile()
    }

    fun triggerComplete(payload: Map<String, Any?> ) {
        ensureSessionInitialised(payload)
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerComplete] triggering triggerComplete...")
        // complete must go out before release, because releaseSession sets mediaEvents to null.
        mediaEvents?.complete()
        releaseSession()
    }

    /**
     * Sends start only right after a session was built or rebuilt for this payload; a repeated
     * start for the ad already open, or a null player, sends nothing.
     */
    fun triggerStart(payload: Map<String, Any?>, player: ExoPlayer?) {

        if(!ensureSessionInitialised(payload)) return

        player?.apply {

            // -9223372036854775807 is media3's C.TIME_UNSET, so an unknown duration sends no start
            // event. Duration is sent in seconds: a 30 s ad sends 30.0.
            val duration = if(this.duration != -9223372036854775807L) this.duration.toFloat() / 1000f else null
            val playerVolume = this.volume

            duration?.apply {

                mediaEvents?.let {
                    // These checks throw instead of calling start, and the listener's catch logs
                    // the exception. Example: a player reporting 0 ms duration or volume 1.5
                    // throws.
                    if (this <= 0.0f) {
                        throw IllegalArgumentException("Invalid Media duration")
                    }
                    if (playerVolume < 0.0f || playerVolume > 1.0f) {
                        throw IllegalArgumentException("Invalid Media volume")
                    }
                    it.start(this, playerVolume)
                }
            }

            Log.d("PluginSession","player.duration { player.duration = ${this.duration}, player.volume = ${this.volume}")
        }
    }

    /**
     * Acts only on an open session and never opens one, since it gets no payload to compare ad ids
     * against.
     */
    fun triggerPlayerStateChange(playerState: PlayerState) {
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerPlayerStateChange] triggering triggerPlayerStateChange...")
        mediaEvents?.apply {
            playerStateChange(playerState)
        }
    }

    fun triggerVolumeChange(volume : Float) {
        if(!isSessionActive()) {
            return
        }

        Log.d("PluginSession","[triggerVolumeChange] triggering triggerVolumeChange...")
        mediaEvents?.apply {
            // The range 0 to 1 is inclusive: 0.5 is sent, while 1.2 throws to the caller.
            if (volume < 0.0f || volume > 1.0f) {
                throw IllegalArgumentException("Invalid Media volume")
            }
            volumeChange(volume)
        }
    }


    /**
     * AD_ID and LIST_AD_VERIFICATIONS are the payload keys that ensureSessionInitialised reads.
     */
    private companion object {
        const val STATE = "state"
        const val AD_ID = "id"
        const val LIST_AD_VERIFICATIONS = "listAdVerifications"
    }
}
