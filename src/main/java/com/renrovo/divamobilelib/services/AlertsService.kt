/*
 * Polls alert items, chooses one eligible alert to show as currentPbp, and publishes every change
 * through event streams. receiveSettings must run before start, because start needs stored
 * settings. start launches polling and schedules currentPbpUpdate after 1000 ms. currentPbpUpdate
 * first uses a pending alertBack; otherwise it searches with first() on a background handler and
 * posts the result to the main handler. Shown ids go into the blacklist, which, like the received
 * alerts, survives stop and is cleared only by reset.
 */
package com.renrovo.divamobilelib.services

import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.AlertsClean
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyAlert
import com.renrovo.divacorelib.pushengine.PushMessageType
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.extensions.observableEvent
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.DelayedDispatcher
import app.logging4.AppLogger
import java.math.BigDecimal
import java.util.Date
import kotlin.properties.Delegates

class AlertsService(val stringResolverService: TemplateTags) : DivaService() {
    // The setter in the call form the engine uses.
    @JvmName("alertBackSet") fun setAlertBack(value: PlayByPlay?) { alertBack = value }


    // region Events
    val alertIsVisibleChange = EventStream<Boolean?>()
    // endregion

    // region properties
    var alertIsVisible: Boolean? by Delegates.observableEvent(false, alertIsVisibleChange)
    private val poller = AlertsProvider(stringResolverService)
    /**
     * Ids of alerts already shown, read on the background handler and written on the main handler.
     * reset replaces the set instead of clearing it, so a search already queued keeps locking and
     * filling the old set it captured.
     */
    private var blacklist: HashSet<String> = hashSetOf()
    var alerts = listOf<PlayByPlay>()
    private var eventId: String? = null
    private var settings: AlertsClean? = null
    val currentPbpUpdateTask: DelayedDispatcher = DelayedDispatcher()
    private val handlers: BackgroundExecutor by lazy{BackgroundExecutor()}
    var alertBackChange = EventStream<PlayByPlay?>()
    /**
     * Emits on every assignment, even when the value is unchanged.
     */
    var alertBack: PlayByPlay? by Delegates.observable(null)  {_, _, newValue -> alertBackChange.value = newValue}
    /**
     * Emits an (old, new) pair only when the two differ by equals, so assigning null while nothing
     * is shown emits nothing.
     */
    var currentPbp: PlayByPlay? by Delegates.observable(null) { _, a, b ->
        if(a != b) currentPbpChange.value = Pair(a,b)
    }
        private set

    val currentPbpChange = EventStream<Pair<PlayByPlay?,PlayByPlay?>>()

    // endregion

    // region private
    private fun receiveAlerts(alerts: List<PlayByPlay>) {
        AppLogger.logDebug("may update alerts")

        this.alerts = alerts
    }

    private fun currentPbpUpdate() {
        AppLogger.logDebug("may update current pbp")
        // if have a pbp active return
        if (currentPbp != null) return
        // Without settings nothing is shown, not even a pending alertBack.
        val settings = this.settings ?: return
        // Snapshots, so the queued task works with the values as they were at call time.
        val alerts = this.alerts
        val blacklist = this.blacklist
        val eventId = this.eventId

        // A pending alertBack takes priority over polled alerts and is consumed after one use.
        if (alertBack != null) {
            currentPbp = alertBack
            alertBack = null
            return
        }
        // look up the next eligible alert, then show it through the main handler
        handlers.handler.post {
            // The time is read when the task runs, not when it was queued.
            val candidate = synchronized(blacklist) { first(alerts, settings.delayTime.toLong(), Date().time, blacklist, eventId) }

            if (candidate != null) {
                handlers.mainHandler.post {
                    // Blacklisting before showing keeps later searches from picking the same alert
                    // again.
                    synchronized(blacklist) { blacklist.add(candidate.id) }
                    currentPbp = candidate
                }
            }
        }
    }

    private fun reset() {
        stop()

        blacklist = hashSetOf()
        alerts = listOf()
    }

    // endregion

    // region DivaService implementation

    override fun dispose() {
        // Handlers are disposed before stop, so queued searches and delayed shows are dropped
        // before state is cleared.
        super.dispose()
        handlers.dispose()
        stop()
        currentPbp = null
        reset()

        // unsubscribe from all subscribers
        poller.dataChange.unsubscribeOwner(this)
        currentPbpUpdateTask.eventBus.unsubscribeOwner(this)
    }

    // endregion

    // region public methods

    //region Alert interest method

    fun hideAlert() {
        // hide alert
        currentPbp = null

        // alert interval checker is still running at this point
        // so this method is affected by an inconsistency cuz even if hidden it may be shown again by a subsequent alert
    }

    fun currentPbpInvalidate() {
        currentPbp = null
    }

    /**
     * Clears the shown item only when its body has the back-alert type name; other alerts stay.
     */
    fun backAlertInvalidate() {
        val alertBody = currentPbp?.body as? PlayByPlayBodyAlert
        if (alertBody != null && alertBody.type == PlayByPlayBodyAlert.getTypeName()) {
            currentPbp = null
        }
    }

    fun backAlertShowIfNeeded() {
        // Runs on the main handler after 1000 ms, so an alertBack set meanwhile can still be
        // picked up.
        handlers.mainHandler.postDelayed({ currentPbpUpdate() }, 1000L)
    }
    //endregion

    //region Receivers

    fun receiveVideoMetadata(videoMetadata: VideoMetadataClean) {
        // An empty id becomes null. first() then skips alerts whose eventId is also null.
        eventId = if (videoMetadata.eventId.isNullOrEmpty()) null else videoMetadata.eventId
    }

    fun receiveSettings(settings: AlertsClean) {
        // A blank path ignores the settings entirely, so no subscriptions are made and start stays
        // a no-op.
        if (settings.alertsPath.trim().isEmpty()) return

        this.settings = settings

        // Subscribed with this as owner, so dispose can remove both with unsubscribeOwner.
        poller.dataChange.subscribe(this) { alerts -> receiveAlerts(alerts) }
        currentPbpUpdateTask.eventBus.subscribe(this) { currentPbpUpdate() }
    }

    //endregion

    //region starter/stopper


    fun start() {
        val settings = this.settings ?: return

        poller.start(settings.alertsPath, settings.pollingInterval.toLong())
        currentPbpUpdateTask.restartDelayed(1000L)
    }

    fun stop(resetCurrent: Boolean = false) {
        poller.stop()
        currentPbpUpdateTask.clearPending()

        // With false, the shown alert stays visible after polling stops.
        if (resetCurrent) hideAlert()

        // here we keep blacklist and already received alerts
    }

    //endregion

    //endregion
    companion object {


        // region utility functions

        fun first(candidates: List<PlayByPlay>, delayTime: Long, now: Long, blacklist: HashSet<String> = hashSetOf(), eventId: String? = null): PlayByPlay? {

            // Returns the first match in list order. For example, with timecode 10000, delay 2000
            // and validity 5000, an item qualifies only when 12000 <= now <= 17000.
            for (p in candidates) {

                if (now < p.timecode.time + delayTime) continue

                val alert = p.body as? PlayByPlayBodyAlert ?: continue

                if (now > p.timecode.time + delayTime + alert.validityValue) continue
                // Alerts whose eventId equals the current video's eventId are skipped.
                if (eventId == alert.eventId) continue
                if (blacklist.contains(p.id)) continue

                return p
            }

            return null
        }

        fun checkSettingsValue(values: AlertsClean): AlertsClean {

            val path = values.alertsPath
            val delay = values.delayTime
            // Display time is raised to at least 3000. A polling interval of 0 is kept, and any
            // other value below 5000 becomes 5000, so 1200 becomes 5000.
            val duration = if (values.displayTime < BigDecimal.valueOf(3000)) BigDecimal.valueOf(3000) else values.displayTime
            val timeout = if (values.pollingInterval != BigDecimal.valueOf(0) && values.pollingInterval < BigDecimal.valueOf(5000)) BigDecimal.valueOf(5000) else values.pollingInterval

            return AlertsClean(path, timeout, delay, duration)
        }

        fun backAlert(videoId: String, videoTitle: String, timecode: Long): PlayByPlay {
            // The back alert is stamped with the current time and a fixed id. Its last argument is
            // Long.MAX_VALUE.
            val playByPlay = PlayByPlay( "alertback_id", Date(), PushMessageType.ALERT, "",
                    PlayByPlayBodyAlert(PlayByPlayBodyAlert.getTypeName(),"Go Back FTW", videoTitle, "", timecode, videoId, "", 9223372036854775807L))
            return  playByPlay
        }

        // endregion
    }
}
