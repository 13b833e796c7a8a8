/*
 * Polls a URL for play-by-play data and publishes the alert entries on the main thread through
 * dataChange. start resets any earlier run and fires the first request. Each response, parsed or
 * not, schedules the next poll after interval on the main handler. The active flag and the
 * generation counter let stop invalidate in-flight responses and pending timers, because each
 * callback compares the generation it captured.
 */
package com.renrovo.divamobilelib.services

import android.os.Handler
import android.os.Looper
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyAlert
import com.renrovo.divacorelib.pushengine.PlayByPlayParser
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.extensions.jsonObjects as toIterable
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AlertsProvider(val stringResolverService: TemplateTags) {
    val main by lazy { Handler(Looper.getMainLooper() ?: throw Exception()) }
    private var url = ""
    /**
     * A value of zero or below means only one request is made.
     */
    private var interval: Long = -1

    private var active: Boolean = false
    private var call: Call? = null
    @Volatile
    private var generation = 0
    val dataChange = EventStream<List<PlayByPlay>>()

    private fun poll() {
        val resolvedUrl = stringResolverService.resolve(url)

        val gen = generation
        call = HttpUtils.enqueueGet(resolvedUrl, { _, _, s ->
            if (!active || gen != generation)
                return@enqueueGet

            try {
                // A null body throws here and is caught, so nothing is published, but the next
                // poll is still scheduled.
                val result = parse(s!!)
                this.main.post {
                    this.dataChange.value = result
                }
            } catch (e: Exception) {
                // Missing or malformed responses are ignored
            }

            // Schedule the next poll, whether or not this one succeeded
            if (interval > 0) {
                main.postDelayed({ if (active && gen == generation) poll() }, interval)
            }
        }, false)
    }

    fun start(url: String, interval: Long) {
        stop()

        this.url = url
        this.interval = interval

        // For a blank URL, the earlier run has already been stopped and active stays false, so
        // nothing polls.
        if (url.trim().toString().isEmpty())
            return

        active = true

        this.poll()
        return
    }

    fun stop() {
        active = false
        generation++
        main.removeCallbacksAndMessages(null)
        call?.cancel()
        call = null
    }

    companion object {
        @Throws(JSONException::class)
        fun parse(txt: String): List<PlayByPlay> {
            val data = JSONArray(txt)

            return data
                .toIterable()
                .filterIsInstance<JSONObject>()
                .mapNotNull { PlayByPlayParser.fromJson(it) }
                .filter { it.payload is PlayByPlayBodyAlert }
                .sortedBy { it.timecodeValue }
        }
    }
}
