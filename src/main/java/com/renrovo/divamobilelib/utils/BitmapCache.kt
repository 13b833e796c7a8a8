/*
 * Downloads an image once per URL and shares the result among all callers asking for that URL.
 * Each URL maps to a Bag recording its state, the in-flight call, the bitmap and an event stream.
 * The first load starts the download, and later loads subscribe to the same stream until it
 * completes. The completion handler stores the bitmap on the main thread, publishes it and drops
 * the subscriptions.
 */
package com.renrovo.divamobilelib.utils

import android.graphics.Bitmap
import app.logging4.AppLogger
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.events.EventStream
import okhttp3.Call
import okhttp3.Response
import java.io.IOException

class BitmapCache : Disposable {

    fun load(url: String, cb: (Bitmap?) -> Unit) {
        val bag = getOrCreateEntry(url)
        when (bag.state) {
            BitmapCache.DownloadState.none -> {
                bag.event.subscribe(owner = this) { cb(it) }
                AppLogger.logDebug("Begin downloading $url")
                val call = HttpUtils.loadImage(url) { exception, response, bitmap ->
                    onDownloadComplete(url, exception, response, bitmap)
                }
                // copy keeps the same event stream, so the subscription made above stays attached
                // to the stored entry.
                cache[url] = bag.copy(call = call, state = BitmapCache.DownloadState.pending)
            }

            BitmapCache.DownloadState.pending -> {
                AppLogger.logDebug("Waiting download $url")
                bag.event.subscribe(this) { cb(it) }
            }

            BitmapCache.DownloadState.complete -> {
                AppLogger.logDebug("Already present $url")
                // A failed download is stored as complete with a null bitmap, so later calls get
                // null at once without retrying.
                cb(bag.bitmap)
            }
        }
    }

    fun cancelAll() {
        cache.forEach {
            it.value.event.unsubscribeOwner(owner = this)
            it.value.event.dispose()
            it.value.call?.cancel()
        }
        cache.clear()
    }

    override fun dispose() = cancelAll()

    private val cache = LinkedHashMap<String, Bag>()
    private fun getOrCreateEntry(url: String): Bag {
        return cache[url] ?: run {
            val e = Bag()
            cache[url] = e
            e
        }
    }

    enum class DownloadState {
        none,
        pending,
        complete
    }

    data class Bag(
        val event: EventStream<Bitmap?> = EventStream(),
        val call: Call? = null,
        val bitmap: Bitmap? = null,
        val state: DownloadState = BitmapCache.DownloadState.none
    )

    // Stores the downloaded bitmap and notifies the waiting subscribers on the main thread.
    private fun onDownloadComplete(url: String, exception: IOException?, response: Response?, bitmap: Bitmap?) {
        /**
         * An entry already removed by cancelAll makes a late completion a no-op.
         */
        val bag = cache[url] ?: return
        val b = bag.copy(bitmap = bitmap, state = BitmapCache.DownloadState.complete)
        BackgroundExecutor.mainHandler.post {
            cache[url] = b
            AppLogger.logDebug("Finished downloading $url")
            b.event.value = bitmap
            // Removing every subscriber owned by this cache means each load callback fires only
            // once.
            b.event.unsubscribeOwner(this)
        }
    }
}
