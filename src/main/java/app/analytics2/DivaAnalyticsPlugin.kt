/*
 * Acts as an AnalyticsListener that turns player events into ad-beacon calls on a
 * BeaconingTrackingHandler built from the given Context. Data flows one way: the player calls
 * dispatchAction, the event's action picks a branch, and the branch either hands the action's
 * payload to the handler or tells it to cancel. The plugin keeps no state of its own beyond that
 * one handler instance, so the handler sees events in exactly the order the player delivers them.
 */
package app.analytics2

import android.content.Context
import android.util.Log
import com.renrovo.divacorelib.plugins.adplugin.BeaconingTrackingHandler
import media.analytics.config.AnalyticsListener
import media.analytics.config.MediaAnalyticsConfiguration
import media.analytics.config.PlayerEvent

class DivaAnalyticsPlugin(context: Context, configuration: MediaAnalyticsConfiguration) : AnalyticsListener {
    override fun onMediaAnalyticsConfiguration(mediaAnalyticsConfiguration: MediaAnalyticsConfiguration) {

    }

    /**
     * Log tag shared by the debug log in every branch and the error log in the catch.
     */
    val tag : String = "DivaBeaconingPluginAnalytics"
    /**
     * Created once per plugin from the constructor's Context; every triggerEvent and cancel call
     * below goes to this same instance.
     */
    private val analytics = BeaconingTrackingHandler(context)

    /**
     * Only ev.action is read. Actions not listed fall into the empty else branch and are dropped
     * without a log line.
     */
    override fun dispatchAction(ev: PlayerEvent) {
        // Any Throwable from logging or analytics is logged and swallowed, so a failing event
        // never propagates out of dispatchAction.
        try {
            // SSAI actions forward their payload to analytics.triggerEvent; idle, error and completion
            // call analytics.cancel; every other action is ignored.
            when (val action = ev.action) {
                is PlayerEvent.Action.SsaiImpression -> {
                    Log.d(tag, "[onMediaAnalytics] action = $action")
                    analytics.triggerEvent(action.payload)
                }
                is PlayerEvent.Action.SsaiStart -> {
                    Log.d(tag, "[onMediaAnalytics] action = $action")
                    analytics.triggerEvent(action.payload)

                }
                is PlayerEvent.Action.SsaiBreakStart -> {
                    Log.d(tag, "[onMediaAnalytics] action = $action")
                    analytics.triggerEvent(action.payload)

                }
                is PlayerEvent.Action.SsaiBreakEnd -> {
                    Log.d(tag, "[onMediaAnalytics] action = $action")
                    analytics.triggerEvent(action.payload)

                }
                is PlayerEvent.Action.SsaiEnd -> {
                    Log.d(tag, "[onMediaAnalytics] action = $action")
                    analytics.triggerEvent(action.payload)

                }
                is PlayerEvent.Action.SsaiFirstQuartile -> {
                    Log.d(tag, "[onMediaAnalytics] action = $action")
                    analytics.triggerEvent(action.payload)

                }
                is PlayerEvent.Action.SsaiThirdQuartile -> {
                    Log.d(tag, "[onMediaAnalytics] action = $action")
                    analytics.triggerEvent(action.payload)

                }
                is PlayerEvent.Action.SsaiMidPoint -> {
                    Log.d(tag, "[onMediaAnalytics] action = $action")
                    analytics.triggerEvent(action.payload)

                }
                is PlayerEvent.Action.Idle, is PlayerEvent.Action.ErrorEvent, PlayerEvent.Action.Completed -> {
                    // Completed is matched by equality with that value rather than by an is type
                    // check, unlike Idle and ErrorEvent.
                    Log.d(tag, "[onMediaAnalytics] action = $action")
                    analytics.cancel()
                }
                else -> {}
            }
        } catch (t: Throwable) {
            // Only the error is logged. The event is not retried, so a payload whose trigger threw
            // is not sent again.
            Log.e(tag, "error DivaHarmonicPluginAnalytics Callback: ", t)
        }
    }
}
