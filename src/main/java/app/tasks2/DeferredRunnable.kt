/*
 * Runs one of several deferred actions on a single owner object, chosen by an integer mode fixed
 * at construction. Most modes cast the owner to the type that mode expects and make one call on
 * it, so a mismatched owner fails with ClassCastException when the runnable runs. Mode 6 writes a
 * persisted queue into shared preferences while holding the queue's item lock. Any other mode
 * reloads balancer stats from a private JSON file into the owner's stats store.
 */
package app.tasks2

import android.content.SharedPreferences
import android.view.View
import balancer.BalancerStatsStore
import balancerstats.BalancerStats
import com.renrovo.divacorelib.entitlement.EntitlementManager
import com.renrovo.divamobilelib.utils.ViewUtils
import com.google.gson.JsonSyntaxException
import com.jalleria.splash.SplashController
import fbinternal.BackgroundJob
import hlsstreams.StreamWrapper
import jsonreader.MalformedJsonError
import mediasource.LoadingPeriod
import messaging.PersistedQueue
import valnora.ValnoraUtil
import youboracore.JsonSupport
import app.valnora.LogWriter
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.util.Collections

/** Runnable whose action on [owner] is chosen by [mode]. */
class DeferredRunnable(private val owner: Any, private val mode: Int) : Runnable {

    override fun run() {
        // Modes 0 to 7 are matched explicitly; any other value, including a negative one, falls to
        // the stats-loading branch.
        when (mode) {

            0 -> {
                owner as BaseAdsPlugin
                Collections.emptyList<Any>()
                // This path always throws.
                throw NullPointerException()
            }

            1 -> (owner as LoadingPeriod).finishPreparation()

            2 -> EntitlementManager.runDeferred(owner as EntitlementManager)

            3 -> ViewUtils.refresh(owner as View)

            4 -> BackgroundJob.execute(owner as BackgroundJob)

            5 -> (owner as StreamWrapper).completePreparation()

            6 -> {
                val queue = owner as PersistedQueue
                // Holding the lock on items stops code that synchronizes on the same list from
                // changing it mid-loop, so the saved string reflects one consistent state.
                synchronized(queue.items) {
                    val editor: SharedPreferences.Editor = queue.preferences.edit()
                    val key = queue.queueName
                    val builder = StringBuilder()
                    for (item in queue.items) {
                        builder.append(item)
                        // A separator follows every item, so the string ends with one: items [a,
                        // b] with separator "," give "a,b,", and an empty queue stores "".
                        builder.append(queue.separator)
                    }
                    // commit() writes synchronously on this thread, and its boolean result is
                    // ignored.
                    editor.putString(key, builder.toString()).commit()
                }
            }

            7 -> (owner as SplashController).activity.getWindow().getDecorView().requestLayout()

            else -> {
                val util = owner as ValnoraUtil
                val context = util.context
                val store: BalancerStatsStore = util.statsStore
                var stats: BalancerStats? = null
                var json = ""
                try {
                    context.openFileInput("balancer_stats.json").use { stream ->
                        InputStreamReader(stream).use { reader ->
                            BufferedReader(reader).use { bufferedReader ->
                                val builder = StringBuilder()
                                while (true) {
                                    val line = bufferedReader.readLine() ?: break
                                    // readLine drops line terminators, so a multi-line file is
                                    // joined into one line before parsing.
                                    builder.append(line)
                                }
                                json = builder.toString()
                                // An empty file leaves stats null, so the store keeps its current
                                // value.
                                stats = if (json.length > 0) {
                                    JsonSupport.gson.fromJson(json, BalancerStats::class.java)
                                } else {
                                    null
                                }
                                bufferedReader.close()
                            }
                        }
                    }
                } catch (e: FileNotFoundException) {
                    // No stats stored yet.
                } catch (e: MalformedJsonError) {
                    // json holds whatever was read before the failure, which may be empty, and is
                    // prefixed to the log message.
                    LogWriter.error(json + "ValnoraUtil/ MalformedJsonException: ")
                } catch (e: JsonSyntaxException) {
                    LogWriter.error(json + "ValnoraUtil/ JsonSyntaxException: ")
                } catch (e: Exception) {
                    LogWriter.error(json + "ValnoraUtil/ Exception: ")
                }
                // Copying into a val allows the smart cast; store.stats is replaced only after a
                // successful parse and is never cleared.
                val loaded = stats
                if (loaded != null) {
                    store.stats = loaded
                }
            }
        }
    }

}
