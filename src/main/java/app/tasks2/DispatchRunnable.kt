/*
 * Applies a payload object to an owner object in one of several ways chosen by an integer mode, so
 * one Runnable class can carry many different posted callbacks. Each branch casts owner and
 * payload to the types its mode expects, then forwards the payload to a listener, the ad insertion
 * source, the player, a listener registry, an intent handler or a metric collector.
 */
package app.tasks2

import adinsertion.AdInsertionSource
import android.content.Intent
import com.renrovo.divamobilelib.services.DivaExoPlayer
import com.renrovo.divamobilelib.services.PushEngine.PushCollection
import decoding.DecoderStats
import listenerset.ListenerRegistry
import mediasource.LoadEvent
import mediautil.Checks
import messaging.IntentDispatcher
import perfgauges.MetricCollector
import sourceevents.EventDispatcher
import sourceevents.SourceEventInfo
import videoevents.VideoEventDispatcher
import java.util.ArrayList
import java.util.Arrays

/** Runnable that applies [payload] to [owner]; [mode] selects the action. */
class DispatchRunnable(private val mode: Int, private val owner: Any, private val payload: Any) : Runnable {

    override fun run() {
        // Any mode outside 0 to 7 is handled as a metric collection.
        when (mode) {
            0 -> {
                owner as BaseAdsPlugin
                ArrayList<Any>(0)
                // This path always throws.
                throw NullPointerException()
            }

            1 -> {
                val entry = owner as EventDispatcher.ListenerEntry
                val event = payload as SourceEventInfo.Payload
                entry.listener.onSourceEvent(event)
            }

            2 -> {
                val listener = owner as AdInsertionSource.StateListener
                val state = payload as com.renrovo.diva.media3.common.b_2
                // A released listener drops late state updates, so its source is not touched.
                if (!listener.released) {
                    val source = listener.source
                    val current = source.adState
                    // On the first state, state.b sets the length of the per-group timeline array,
                    // and each slot gets the same empty array; b = 3 gives three empty slots.
                    if (current == null) {
                        val timelines = arrayOfNulls<Array<AdInsertionSource.AdTimeline>>(state.b)
                        source.groupTimelines = timelines
                        Arrays.fill(timelines, arrayOf<AdInsertionSource.AdTimeline>())
                    } else {
                        // Every later state must keep the b of the stored state; checkCondition
                        // enforces this before the state is replaced.
                        Checks.checkCondition(state.b == current.b)
                    }
                    // The new state is stored before both refresh calls so they read it, and
                    // sources are refreshed before the timeline.
                    source.adState = state
                    source.refreshSources()
                    source.refreshTimeline()
                }
            }

            3 -> DivaExoPlayer.handleLoadEvent(owner as DivaExoPlayer, payload as LoadEvent)

            4 -> PushCollection.applyUpdate(owner as PushCollection, payload as kotlin.jvm.internal.w_2)

            5 -> {
                val holder = owner as ListenerRegistry.ListenerHolder
                val event = payload as ListenerRegistry.Event
                // A released holder skips the event, so a listener removed before this runnable
                // runs is not called.
                if (!holder.released) {
                    event.release(holder.listener)
                }
            }

            6 -> {
                val entry = owner as VideoEventDispatcher.ListenerEntry
                val stats = payload as DecoderStats
                entry.listener.onVideoEvent(stats)
            }

            7 -> {
                owner as IntentDispatcher
                IntentDispatcher.handle(payload as Intent)
            }

            else -> {
                val collector = owner as MetricCollector
                val time = payload as com.google.firebase.perf.util.l_2
                val reading = collector.collect(time)
                // A null reading from collect is dropped rather than added to readings.
                if (reading != null) {
                    collector.readings.add(reading)
                }
            }
        }
    }

}
