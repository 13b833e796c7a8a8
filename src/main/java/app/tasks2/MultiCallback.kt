/*
 * Implements several small callback interfaces in one class: each interface method does one fixed
 * action, while onToggle branches on the mode given at construction. onToggle does nothing when
 * switched off. When switched on, mode 2 queues a settings callback and starts an async settings
 * load, mode 3 builds and sends a GET request for the application's settings, and every other mode
 * sends pending log reports and schedules a periodic detection task, both only on the first
 * switch-on. In mode 2 and the default mode, failures go to CrashReporter instead of being thrown,
 * and a step is skipped when isTracked is true for its class.
 */
package app.tasks2

import android.util.JsonReader
import ancestor.AncestorInfo
import ancestor.AncestorSettingsCallback
import app.crash.CrashReporter
import app.diagnostics.AnrStackTraceReporter
import app.diagnostics.LogGuard
import arch.ResultListener
import cloudbridge.SettingsCallback
import cloudbridge.SettingsLoader
import codecs.CodecDescriptor
import codecs.CodecLookup
import containers.ContainerExtractor
import extractors.ExtractorProvider
import extractors.MediaExtractor
import fbinternal.AppSettingsManager
import fbinternal.ConsoleLogger
import fbinternal.FeatureGate
import listenerset.ListenerRegistry
import mediautil.ValueConsumer
import playbackevents.PlaybackListener
import reportjson.ReportJsonParser
import sdkcore.AppContextHolder
import sdkcore.LogCategory
import sdkcore.RequestMethod
import sdkcore.SdkRequest
import sdkcore.SdkStatus
import store.StoreHandle
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import org.json.JSONException

/** Shared callback implementation; [mode] selects what [onToggle] does. */
class MultiCallback(private val mode: Int) : ResultListener, ValueConsumer, FeatureGate.Callback,
    ListenerRegistry.Event, ExtractorProvider, CodecLookup.Scorer, ReportJsonParser.ObjectParser {

    /**
     * Gives 1 to codecs whose name starts with the shown prefix and 0 to all others, so those
     * codecs can be ranked apart.
     */
    override fun score(codec: Any): Int =
        if ((codec as CodecDescriptor).name.startsWith("OMX.google")) 1 else 0

    /**
     * shutdown stops the executor from accepting new tasks but lets queued ones finish; it does
     * not wait for them.
     */
    override fun accept(executorService: Any) {
        (executorService as ExecutorService).shutdown()
    }

    override fun apply(input: Any): Any? = (input as StoreHandle).snapshot()

    /**
     * Each call returns a new array holding a fresh ContainerExtractor.
     */
    override fun getComponents(): Array<MediaExtractor> = arrayOf<MediaExtractor>(ContainerExtractor())

    @Throws(IOException::class)
    override fun parse(reader: JsonReader): Any? = ReportJsonParser.parseItem(reader)

    override fun onToggle(switchOn: Boolean) {
        when (mode) {
            2 -> if (switchOn) {
                if (!CrashReporter.isTracked(AncestorInfo::class.java)) {
                    try {
                        val callback = AncestorSettingsCallback()
                        // The callback is added to pendingCallbacks before loadSettingsAsync is
                        // called, so it is already queued when loading starts.
                        AppSettingsManager.pendingCallbacks.add(callback)
                        AppSettingsManager.loadSettingsAsync()
                    } catch (th: Throwable) {
                        CrashReporter.reportFailure(AncestorInfo::class.java, th)
                    }
                }
            }

            3 -> if (switchOn) {
                // tag is read outside the try so the catch block can log with it as well.
                val tag = SettingsLoader.tag
                try {
                    // The application id precedes "/cloudbridge_settings" in the path.
                    val request = SdkRequest(
                        null,
                        "/" + AppContextHolder.getApplicationId() + "/cloudbridge_settings",
                        null,
                        RequestMethod.GET,
                        SettingsCallback()
                    )
                    // The request is logged through the %s placeholder before executeAsync sends
                    // it.
                    ConsoleLogger.log(
                        LogCategory.APP_EVENTS,
                        tag as String,
                        " \n\nCreating Graph Request: \n=============\n%s\n\n ",
                        request
                    )
                    request.executeAsync()
                } catch (e: JSONException) {
                    // Only JSONException is caught here; any other exception from building or
                    // sending the request reaches the caller.
                    ConsoleLogger.log(
                        LogCategory.APP_EVENTS,
                        tag as String,
                        " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                        e.stackTraceToString()
                    )
                }
            }

            else -> if (switchOn) {
                // Locking on the LogGuard class serializes concurrent switch-ons in this branch.
                synchronized(LogGuard::class.java) {
                    if (!CrashReporter.isTracked(LogGuard::class.java)) {
                        try {
                            // getAndSet(true) returns the previous value, so only the first caller
                            // goes on; every later call returns from onToggle here.
                            if (LogGuard.started.getAndSet(true)) {
                                return
                            }
                            // Pending reports are sent only while SdkStatus.isEnabled() is true.
                            if (SdkStatus.isEnabled()) {
                                LogGuard.sendPendingReports()
                            }
                            if (!CrashReporter.isTracked(AnrStackTraceReporter::class.java)) {
                                try {
                                    // detectionTask runs at once and then again 500 ms after each
                                    // run ends, on the scheduler's thread.
                                    AnrStackTraceReporter.scheduler.scheduleWithFixedDelay(
                                        AnrStackTraceReporter.detectionTask,
                                        0L,
                                        500,
                                        TimeUnit.MILLISECONDS
                                    )
                                } catch (th2: Throwable) {
                                    // A scheduling failure is reported under AnrStackTraceReporter
                                    // and leaves the started flag set, so a later switch-on does
                                    // not retry it.
                                    CrashReporter.reportFailure(AnrStackTraceReporter::class.java, th2)
                                }
                            }
                        } catch (th: Throwable) {
                            CrashReporter.reportFailure(LogGuard::class.java, th)
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards to notifyChanged on the listener; nothing is freed here.
     */
    override fun release(transport: Any) {
        (transport as PlaybackListener).notifyChanged()
    }

}
