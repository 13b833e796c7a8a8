// Kinds 0 to 7 of DispatchRunnable (the R8 runnable group in DispatchRunnable.kt); nothing in the build constructs
// them (the app posts kind 8). They run copied library internals under minified names: a fade-out handler, a playback
// source, task holders, the Facebook SDK's activity events, attribution and sensor logging (3, 4), StrictMode thread
// settings, a safe runner and Firebase Performance's traces (7).
package tasks
import analytics.ActivityEventBuilder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.util.Pair
import androidx.profileinstaller.ProfileInstallerInitializer
import app.crash.CrashReporter
import app.listeners.AttributionTracker
import app.listeners.Digests
import app.listeners.ManifestParsedListener
import app.support.SafeRunner
import app.support.ThreadConfig
import com.renrovo.diva.media3.exoplayer.n_2
import com.google.firebase.perf.util.l_2
import events.EventLogger
import events.FirebaseWrapper
import media.PlaybackSource
import org.json.JSONException
import perf.TraceRegistry
import platform.Info
import runnables.FadeOutEndRunnable
import sdk.AdPlayer
import sdk.AppContextHolder
import sdk.ReportException
import sdk.ReportService
import sensors.SensorLogger
import work.TaskHolder
import java.util.Random
            /**
             * Posts a FadeOutEndRunnable of kind 1 on the main looper after a random delay.
             * nextInt(max(1000, 1)) is 0 to 999, so the wait runs from 5000 to 5999 ms; for
             * example, 250 gives 5250.
             */
            0 -> {
                val context = contextOrUrl as Context
                // From API 28 on the handler is asynchronous, so its messages are not held back by
                // sync barriers; older API levels get a plain main-looper Handler.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    ProfileInstallerInitializer.Handler28.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                val nextInt = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(FadeOutEndRunnable(context, 1), (nextInt + 5000).toLong())
            }

            /**
             * Unpacks a Pair of an Int? and a PlaybackSource.PeriodId and forwards both through
             * the outer instance. A pair holding other types throws ClassCastException.
             */
            1 -> {
                dataOrRunnable as n_2.a_2
                contextOrUrl as Pair<*, *>
                dataOrRunnable.`this$0`.h.y(contextOrUrl.first as Int?, contextOrUrl.second as PlaybackSource.PeriodId)
            }

            /**
             * Fails the wrapped task with the exception passed as the second argument.
             */
            2 -> {
                dataOrRunnable as TaskHolder.Wrapper
                contextOrUrl as Exception
                Info.sdkLevel
                dataOrRunnable.task.fail(contextOrUrl)
            }

            // Reports the app install once per application id.
            3 -> {
                contextOrUrl as Context
                dataOrRunnable as String
                val sdk = AppContextHolder

                // The block runs only while CrashReporter is not tracking the holder; otherwise
                // this kind does nothing.
                val appContextGuard = !CrashReporter.isTracked(sdk)
                if (appContextGuard) {
                    try {
                        val attributionTracker = AttributionTracker.get(contextOrUrl)
                        val sharedPreferences =
                            contextOrUrl.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
                        // The key is "ping" followed by the string argument, so each id keeps its
                        // own last ping time; 0 means no ping is stored yet.
                        val pingKey = "ping$dataOrRunnable"
                        val lastPing = sharedPreferences.getLong(pingKey, 0L)
                        val payload = try {
                            ActivityEventBuilder.build(
                                ActivityEventBuilder.EventType.MOBILE_INSTALL_EVENT,
                                attributionTracker,
                                FirebaseWrapper.attributionId(contextOrUrl),
                                AppContextHolder.appId(contextOrUrl),
                                contextOrUrl
                            )
                        } catch (e: JSONException) {
                            // A JSON failure while building the payload is rethrown as
                            // ReportException, which the Exception branch below then catches.
                            throw ReportException("An error occurred while publishing install.", e)
                        }
                        // The request goes to the string argument with /activities appended; for
                        // example, abc becomes abc/activities.
                        val activitiesURLString = String.format("%s/activities", dataOrRunnable)
                        val apiResponse = ReportService.post(null, activitiesURLString, payload, null)
                        // Because && short-circuits, the request is executed only when no ping
                        // time is stored. The time is saved and the log line written only if the
                        // response has no error.
                        if (lastPing == 0L && apiResponse.execute().error == null) {
                            val edit = sharedPreferences.edit()
                            edit.putLong(pingKey, System.currentTimeMillis())
                            edit.apply()
                            ManifestParsedListener.Logger.log(
                                AdPlayer.APP_EVENTS, AppContextHolder.TAG,
                                "MOBILE_APP_INSTALL has been logged"
                            )
                        }
                    } catch (e: Exception) {
                        Digests
                    } catch (t: Throwable) {
                        // Throwables that are not Exceptions, such as Errors, go to CrashReporter.
                        CrashReporter.reportFailure(AppContextHolder, t)
                    }
                }
            }

            4 -> {
                dataOrRunnable as String
                val parameters = contextOrUrl as Bundle
                SensorLogger
                // Logs the Bundle and the string through a new EventLogger unless SensorLogger's
                // class is tracked. A throw is reported rather than propagated.
                if (!CrashReporter.isTracked(SensorLogger::class.java)) {
                    try {
                        EventLogger(AppContextHolder.getContext(), null).logEvent(parameters, dataOrRunnable)
                    } catch (t: Throwable) {
                        CrashReporter.reportFailure(SensorLogger::class.java, t)
                    }
                }
            }

            5 -> {
                val config = dataOrRunnable as ThreadConfig
                val delegate = contextOrUrl as Runnable
                // The priority and, when present, the thread policy are set on the current thread
                // before the delegate runs. A null policy leaves the existing policy in place.
                Process.setThreadPriority(config.priority)
                val policy = config.policy
                if (policy != null) StrictMode.setThreadPolicy(policy)
                delegate.run()
            }

            6 -> {
                val runnable = dataOrRunnable as Runnable
                val callback = contextOrUrl as SafeRunner.Callback
                // An Exception from the runnable goes to the wrapper's outer reporter instead of
                // propagating up the thread.
                try {
                    runnable.run()
                } catch (t: Exception) {
                    (callback as SafeRunner.Wrapper).outer.report(t)
                }
            }

            7 -> {
                val registry = dataOrRunnable as TraceRegistry
                val timer = contextOrUrl as l_2
                // The trace is created from the timer and added to the registry's list only when
                // createTrace returns non-null.
                val created = registry.createTrace(timer)
                if (created != null) registry.traces.add(created)
            }

