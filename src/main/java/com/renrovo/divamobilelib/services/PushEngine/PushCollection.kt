/*
 * Polls one push collection by repeatedly fetching a small sentinel segment and downloading the
 * full content only when the sentinel's start changes. startPolling resets the stop flag and sends
 * the first sentinel request. Each response leads to onSentinel, getFull or reschedule, and
 * reschedule posts the next sentinel fetch on a main-looper handler after the collection's
 * timeout. Full content is parsed on the background handler of handlers, and the payload list is
 * delivered to callback on its main handler. The stopped flag or a sentinel of size zero ends the
 * loop.
 */
package com.renrovo.divamobilelib.services.PushEngine

import android.os.Handler
import android.os.Looper

import app.logging4.AppLogger

import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.pushengine.CacheConfig
import com.renrovo.divacorelib.pushengine.PushMessageParser
import com.renrovo.divacorelib.pushengine.Segment
import com.renrovo.divacorelib.pushengine.SegmentParser
import com.renrovo.divacorelib.pushengine.UrlBuilder
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.utils.BackgroundExecutor

import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.Call

import org.json.JSONException
import org.json.JSONObject

class PushCollection(
    val handlers: BackgroundExecutor,
    val collectionName: String,
    val scope: String,
    val configUrl: String,
    val config: CacheConfig,
    val resolver: TemplateTags) {

    // callback is used to send events to the parent
    var callback: ((List<JSONObject>) -> Unit)? = null

    var sentinelCall: Call? = null
    var fullCall: Call? = null
    var sentinel: Segment? = null
    var handler: Handler  = Handler(Looper.getMainLooper())
    var stopped: AtomicBoolean = AtomicBoolean(false)

    fun getResolvedUrl(type: UrlBuilder.PathType): String {
        val id = resolver.resolve(collectionName)
        val st = resolver.resolve(scope)
        val cfg = config
        val cUrl = resolver.resolve(configUrl)
        // The sentinel's key is part of the URL, and an empty key is used before any sentinel
        // arrives or after a failed full fetch.
        val key = sentinel?.key ?: ""
        val url = UrlBuilder.buildUrl(id, st, type, cfg, cUrl, key)
        return resolver.resolve(url)
    }

    /**
     * Returns 5000 unless a key in config.timeouts matches the name ignoring case, and the last
     * match iterated wins; for example, timeouts {"News": 8000} with name "news" gives 8000.
     */
    fun getTimeout(collectionName: String): Int {
        // default timeout
        var timeout = 5000
        for((key, value) in config.timeouts) {
            if (key.equals(collectionName, ignoreCase = true)) {
                timeout = value.toInt()
            }
        }
        return timeout
    }

    fun fetchSentinel() {
        sentinelCall = HttpUtils.get(getResolvedUrl(UrlBuilder.PathType.SENTINEL)) { ex, response, result ->
            sentinelCall = null
            // Any failure, including a missing response or body, schedules another poll instead of
            // stopping.
            if (ex != null || response == null || result == null) {
                reschedule()
            } else {
                onSentinel(result)
            }
        }
    }

    fun getFull() {
        fullCall = HttpUtils.get(getResolvedUrl(UrlBuilder.PathType.FULL)) { ex, response, result ->
            fullCall = null
            // A failed request clears the sentinel so the next poll loads the full content again.
            if (ex != null || response == null || result == null) sentinel = null
            // Rescheduling comes before onFull, so the next poll is queued whether or not the
            // content parses.
            reschedule()
            if (ex == null && response != null && result != null) {
                onFull(result!!)
            }
        }
    }

    // get full if new segment != old segment
    fun onSentinel(text: String) {
        try {
            val newSentinelJson = JSONObject(text)
            val newSentinel: Segment = SegmentParser.parse(newSentinelJson)
            // Only start is compared; for example, an old start of 10 and a new start of 10 only
            // reschedules, while a new start of 11 fetches the full content.
            val hasCurrentSentinel = sentinel?.start == newSentinel.start
            // The new sentinel is stored before getFull so that its key goes into the full URL.
            sentinel = newSentinel
            if (!hasCurrentSentinel) getFull() else reschedule()
        } catch (e: JSONException) { AppLogger.logError("json parse exception"); reschedule() }
    }

    // schedules the next sentinel poll unless stopped or closed
    fun reschedule() {
        when {
            stopped.get() -> AppLogger.logDebug("sentinel background stop")
            // A zero-size sentinel stops scheduling, and no further polls happen until
            // startPolling is called.
            sentinel?.size == 0 -> { AppLogger.logDebug("sentinel closed") }
            else -> {
                // Clearing pending callbacks first keeps only this delayed poll queued, and the
                // stopped check inside the runnable covers a stop that happens while it waits.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({ if (!stopped.get()) fetchSentinel() }, getTimeout(collectionName).toLong())
            }
        }
    }

    // parses the full content and delivers it to the callback
    fun onFull(text: String) {
        handlers.handler.post {
            try {
                val mResponse = mutableListOf<JSONObject>()
                val mJsonObject = JSONObject(text)
                val mJsonArray = mJsonObject.getJSONArray("c")

                // Payloads keep the order of array "c"; a JSONException from any element skips the
                // whole batch, since the catch surrounds the loop.
                for (i in 0..mJsonArray.length() - 1) {
                    mResponse.add(i, PushMessageParser.parse(mJsonArray.getJSONObject(i)).payload)
                }

                handlers.mainHandler.post {
                    // Exceptions thrown by the callback are caught and printed so they do not
                    // escape on the main thread.
                    try {
                        (callback?.invoke(mResponse))
                    } catch (ex: Exception) { ex.printStackTrace() }
                }
            } catch (e: JSONException) { AppLogger.logError("json parse exception") }
        }
    }

    fun stopPolling() {
        // The flag is set before cancelling, so callbacks from the cancelled calls that reach
        // reschedule schedule nothing.
        stopped.set(true)
        sentinelCall?.cancel()
        fullCall?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    fun startPolling() {
        // Stopping first cancels any running loop, so restarting does not run two polling chains.
        stopPolling()
        stopped.set(false)
        fetchSentinel()
    }
}
