/*
 * Produces seek-bar preview bitmaps for a media timeline, either from a VTT sprite source through
 * DivaSeekDataProvider or from a DASH image track through DashThumbnailProvider. Builder picks the
 * format and forwards provider callbacks to a ThumbnailListener. Each generateThumbnail call, made
 * on the main thread, snaps its position to the interval grid and queues a lazy coroutine, and a
 * single main-dispatcher loop starts and awaits the queued requests one after another. A request
 * either serves a hit from the LRU bitmap cache, or fetches, caches and reports the bitmap and
 * then preloads up to twelve grid steps on each side. release cancels the queue and the loop and
 * empties the cache.
 */
package com.renrovo.divacorelib.domain.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.util.Log
import androidx.collection.LruCache
import com.renrovo.divacorelib.seek.provider.DivaSeekDataProvider
import com.renrovo.divacorelib.seek.provider.DivaSeekDataProvider.ThumbnailType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.media3.exoplayer.dash.manifest.DashManifest
import app.thumbnail.ThumbnailInfo
import java.util.LinkedList

/**
 * The constructor is private, so instances come from Builder.create, which chooses thumbnailType
 * and sets the interval.
 */
class ThumbnailGenerator
    private constructor(
        private val seekDataProvider: DivaSeekDataProvider,
        private val mediaSource: DashManifest?,
        private val thumbnailType: ThumbnailFormat,
    ) {
        // Holds the loop started by processNextThumbnail so release can cancel it, and is replaced
        // each time a new loop starts.
        private var processingJob: Job? = null
        // Built only when a manifest is given, and shifts DASH lookups by the provider's time
        // offset. Without a manifest it stays null and the DASH branch yields null.
        private val dashSource: DashThumbnailProvider? =
            mediaSource?.let {
                DashThumbnailProvider(it, seekDataProvider.timeOffset)
            }
        // Grid step in seconds, used both to snap requested positions and to space preloads.
        // Builder.create overwrites this default.
        private var intervalSeconds: Long = 10L
        companion object {
            const val LOG_TAG = "ThumbnailGenerator"
            const val CACHE_CAPACITY = 64
            /**
             * Preload steps per side, so one uncached request can fetch up to 24 neighbouring
             * bitmaps.
             */
            private const val THUMBNAIL_COUNT = 12

            fun create(
                context: Context,
                baseUrl: String,
                fileName: String,
                mediaSource: DashManifest?,
            ) = Builder(context, baseUrl, fileName, mediaSource)
        }
        // Every method has an empty body, so implementers override only what they need.
        // onThumbnailReady and onThumbnailError come from generateThumbnail on the main
        // dispatcher, while onSpriteMapLoaded and onGenerationError come from Builder.initialize.
        interface ThumbnailListener {
            fun onThumbnailError(throwable: Throwable) {}

            fun onThumbnailReady(thumbnailInfo: ThumbnailInfo?) {}

            fun onSpriteMapLoaded(spriteMap: Map<String, String>) {}

            fun onGenerationError(throwable: Throwable) {}
        }
        // Keyed by grid-snapped seconds, so every request inside one interval shares an entry. It
        // holds at most 64 bitmaps, counted by entry.
        private val cache = LruCache<Long, Bitmap>(CACHE_CAPACITY)
        // FIFO of lazy requests. The head stays queued while it runs, so a size of one right after
        // an add means no loop is running.
        private val deferredQueue: LinkedList<Deferred<Any>> = LinkedList()
        // Converts seconds to milliseconds for the providers, for example 30 becomes 30000. The
        // NONE format falls through to null, which callers treat as a miss.
        private suspend fun retrieveThumbnail(positionInSeconds: Long): Bitmap? {
            Log.d(LOG_TAG, "retrieveThumbnail retrieving Thumbnail positionInSeconds = $positionInSeconds ")
            val positionInMs = positionInSeconds * 1000
            return when (thumbnailType) {
                ThumbnailFormat.VTT -> {
                    // Turns the callback-style VTT lookup into a suspend point that waits until a
                    // callback completes this deferred. onPosition and errors complete it with
                    // null, and later completions are ignored by CompletableDeferred.
                    val completableTNiDeferred = CompletableDeferred<ThumbnailInfo?>()
                    seekDataProvider.getThumbnailWithPosition(
                        positionInMs,
                        callback =
                            object : DivaSeekDataProvider.ThumbnailCallback() {
                                override fun onPosition(position: Int) {
                                    super.onPosition(position)
                                    Log.d(LOG_TAG, "retrieveThumbnail onThumbnailClear")
                                    completableTNiDeferred.complete(null)
                                }

                                override fun onThumbnail(thumbnailInfo: ThumbnailInfo) {
                                    super.onThumbnail(thumbnailInfo)
                                    Log.d(LOG_TAG, "retrieveThumbnail onThumbnailLoaded thumbnailInfo= $thumbnailInfo")
                                    completableTNiDeferred.complete(thumbnailInfo)
                                }

                                override fun onThumbnailError(throwable: Throwable) {
                                    super.onThumbnailError(throwable)
                                    Log.d(LOG_TAG, "retrieveThumbnail retrieveThumbnail error $throwable")
                                    completableTNiDeferred.complete(null)
                                }
                            },
                    )
                    val thumbnailInfo = completableTNiDeferred.await()
                    thumbnailInfo?.bitmap
                }
                ThumbnailFormat.DASH -> {
                    dashSource?.getThumbnail(positionInMs)
                }

                else -> null
            }
        }

        // Null bitmaps are not stored, so a position that failed is fetched again on its next
        // request.
        private fun cacheThumbnail(
            positionInSeconds: Long,
            bitmap: Bitmap?,
        ) {
            Log.d(
                LOG_TAG,
                "cachedThumbnail adding thumbnail into cache, position: positionInSeconds = $positionInSeconds, thumbnail $bitmap",
            )
            bitmap?.let {
                cache.put(positionInSeconds, bitmap)
            }
        }

        // Fetch-then-cache step shared by the requested position and by preloading.
        private suspend fun extractThumbnail(positionInSeconds: Long): Bitmap? {
            val bitmap: Bitmap? = retrieveThumbnail(positionInSeconds = positionInSeconds)
            cacheThumbnail(positionInSeconds, bitmap)
            return bitmap
        }

        // Delivery switches to the main dispatcher. A null ThumbnailInfo from createThumbnail is
        // dropped, with neither a ready nor an error callback.
        private suspend fun notifyThumbnailGenerated(
            thumbnailListener: ThumbnailListener,
            thumbnail: ThumbnailInfo?,
            mainDispatcher: CoroutineDispatcher,
        ) = withContext<Unit>(mainDispatcher) {
            thumbnail?.let {
                thumbnailListener.onThumbnailReady(it)
            }
        }

        // Fetches run sequentially on the request's dispatcher, each awaited, and skip positions
        // already cached. Example with position 30, interval 10 and lastPosition 120000 ms: the
        // right side loads 40 through 120, and the left side loads 20 and 10, while 0 and below
        // are skipped.
        private suspend fun preloadThumbnails(
            positionInSeconds: Long,
            thumbnailSide: ThumbnailSide? = null,
        ) {
            Log.d(LOG_TAG, "preloadThumbnails called")
            (1..THUMBNAIL_COUNT).forEach { i ->
                val preloadRightPosition = positionInSeconds + (i * intervalSeconds)
                val preloadLeftPosition = positionInSeconds - (i * intervalSeconds)
                Log.d(
                    LOG_TAG,
                    buildString {
                        append("preloadThumbnails  preloadRightPosition = $preloadRightPosition")
                        append(", preloadLeftPosition=$preloadLeftPosition ")
                    }.toString(),
                )

                // lastPosition is in milliseconds and is divided down to seconds. When it is null
                // the limit becomes 0, so no right-side preloads happen.
                val shouldPreloadRightRightPosition =
                    preloadRightPosition <= (seekDataProvider.lastPosition ?: 0L) / 1000
                val shouldPreloadLeftPosition =
                    preloadLeftPosition > 0L
                Log.d(LOG_TAG, "preloadThumbnails shouldPreloadRightRightPosition $shouldPreloadRightRightPosition")
                Log.d(LOG_TAG, "preloadThumbnails shouldPreloadLeftPosition $shouldPreloadLeftPosition")

                // LEFT suppresses right-side preloads and RIGHT suppresses left-side ones, while
                // null preloads both sides.
                if (
                    thumbnailSide != ThumbnailSide.LEFT && preloadRightPosition > 0L && shouldPreloadRightRightPosition &&
                    getCachedThumbnail(preloadRightPosition) == null
                ) {
                    extractThumbnail(preloadRightPosition)
                }

                if (
                    thumbnailSide != ThumbnailSide.RIGHT &&
                    preloadLeftPosition > 0L &&
                    shouldPreloadLeftPosition &&
                    getCachedThumbnail(preloadLeftPosition) == null
                ) {
                    extractThumbnail(preloadLeftPosition)
                }
            }
        }

        // Runs on mainDispatcher. It peeks the head, starts and awaits it, then polls it off,
        // repeating until the queue is empty, so requests added mid-loop are handled by the same
        // loop.
        private fun processNextThumbnail(mainDispatcher: CoroutineDispatcher) {
            processingJob =
                CoroutineScope(mainDispatcher).launch {
                    while (deferredQueue.isNotEmpty()) {
                        val nextDeferredThumbnail = deferredQueue.peek()
                        Log.d(LOG_TAG, "processNextThumbnail: deferredThumbnail = ${nextDeferredThumbnail != null}")
                        if (nextDeferredThumbnail != null) {
                            if (!nextDeferredThumbnail.isCompleted) {
                                nextDeferredThumbnail.start()
                                nextDeferredThumbnail.await()
                                Log.d(LOG_TAG, "processNextThumbnail: !deferredThumbnail.isCompleted}")
                            }
                        }
                        // Removal happens only after the request finished, which keeps the size
                        // check in generateThumbnail seeing the running request.
                        val nextDeferred = deferredQueue.poll() ?: continue
                        nextDeferred.await()
                    }
                }
        }

        // Takes a position in milliseconds. The check throws IllegalStateException when called off
        // the main thread.
        fun generateThumbnail(
            position: Long,
            thumbnailListener: ThumbnailListener,
            thumbnailSide: ThumbnailSide? = null,
            defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
            mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
        ) {
            val mainThread = Looper.myLooper() == Looper.getMainLooper()
            check(mainThread) { "This function must be called on the main thread" }
            var positionInSeconds = position / 1000
            // Integer division snaps down to the grid: 37500 ms becomes 37 s, then 30 s with
            // interval 10. Because the interval is the divisor, it must be non-zero.
            positionInSeconds = (positionInSeconds / intervalSeconds) * intervalSeconds
            Log.d(
                LOG_TAG,
                "generateThumbnail called position = $positionInSeconds",
            )
            // Because the coroutine is LAZY, nothing runs until the processing loop starts it. It
            // runs in its own scope, and release cancels it.
            val deferredThumbnail =
                CoroutineScope(defaultDispatcher.limitedParallelism(5)).async(start = CoroutineStart.LAZY) {
                    val cachedThumbnail = getCachedThumbnail(positionInSeconds)
                    Log.d(
                        LOG_TAG,
                        "cachedThumbnail isInTheCache?? { cached = ${cachedThumbnail != null} , positionInSeconds = $positionInSeconds}",
                    )
                    // A cached thumbnail is delivered without preloading its neighbours
                    cachedThumbnail?.let {
                        // A cache hit is rewrapped as ThumbnailInfo, with the position converted
                        // back to milliseconds.
                        val thumbnail = seekDataProvider.createThumbnail(positionInSeconds * 1000, it)
                        notifyThumbnailGenerated(thumbnailListener, thumbnail, mainDispatcher)
                        return@async
                    }
                    // On a miss the bitmap is fetched, cached and reported. Failure is reported
                    // with the caller's original millisecond position, and preloading runs in
                    // either case.
                    extractThumbnail(positionInSeconds = positionInSeconds)?.let { thumbnail ->
                        val thumbnailInfo = seekDataProvider.createThumbnail(positionInSeconds * 1000, thumbnail)
                        notifyThumbnailGenerated(thumbnailListener, thumbnailInfo, mainDispatcher)
                    } ?: run {
                        withContext(mainDispatcher) {
                            thumbnailListener.onThumbnailError(
                                IllegalStateException("Thumbnail on $position could not be obtained"),
                            )
                        }
                    }
                    preloadThumbnails(positionInSeconds, thumbnailSide)
                }
            // A size of one means the queue was empty, so a loop is started. Otherwise the running
            // loop reaches this request later.
            deferredQueue.add(deferredThumbnail)
            if (deferredQueue.size == 1) {
                Log.d(LOG_TAG, "thumbnailDeferredQueue.size == 1")
                processNextThumbnail(mainDispatcher)
            } else {
                Log.d(LOG_TAG, "thumbnailDeferredQueue.size == ${deferredQueue.size}")
            }
        }

        // Maps the index to milliseconds through the provider and does nothing, with no listener
        // callback, when that lookup is null. No side is passed, so both sides preload.
        fun generateThumbnailWithIndex(
            index: Int,
            thumbnailListener: ThumbnailListener,
            defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
            mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
        ) {
            val positionInMs = seekDataProvider.getPositionAt(index)
            Log.d(LOG_TAG, "generateThumbnailWithIndex INDEX $index, positionInMs = $positionInMs")
            positionInMs?.let {
                generateThumbnail(
                    position = it,
                    thumbnailListener = thumbnailListener,
                    defaultDispatcher = defaultDispatcher,
                    mainDispatcher = mainDispatcher,
                )
            }
        }

        fun getThumbnailPositions(): LongArray = seekDataProvider.positions

        fun getIntervalSeconds() = intervalSeconds

        // Expects grid-snapped seconds. An unsnapped value misses even when its interval is
        // cached.
        fun getCachedThumbnail(positionInSeconds: Long): Bitmap? = cache.get(positionInSeconds)

        // Cancels every queued request and the loop before clearing the queue. trimToSize(-1)
        // evicts every entry, since the cache size never drops below zero.
        fun release() {
            Log.d(LOG_TAG, "release called")
            deferredQueue.forEach { deferred ->
                deferred.cancel()
            }
            processingJob?.cancel()
            deferredQueue.clear()
            seekDataProvider.deleteThumbnails()
            cache.trimToSize(-1)
        }

        // Affects later snapping and preload spacing, while cached entries keep their old keys. It
        // must be non-zero because generateThumbnail divides by it.
        fun setIntervalSeconds(intervalSeconds: Long) {
            this.intervalSeconds = intervalSeconds
        }

        val deferredQueueSize get() = deferredQueue.size
        val cacheSize get() = synchronized(cache) { cache.size() }
    // Obtained through the companion create. Call initialize before create. The provider defaults
    // to one built from the context.
    class Builder(
        context: Context,
        private val vttBaseUrl: String?,
        private val vttFileName: String?,
        private val mediaSource: DashManifest?,
        private val divaSeekDataProvider: DivaSeekDataProvider = DivaSeekDataProvider(context = context),
    ) {
        private val intervalSeconds = (10L * 1000)
        /**
         * Memoized result of create.
         */
        private var generator: ThumbnailGenerator? = null

        /**
         * Joins the base URL and file name as they are into the VTT URL, and passes a callback
         * that forwards sprite maps and stream errors to the listener. Any exception is reported
         * through onGenerationError and yields null, so chained calls need a safe call.
         */
        fun initialize(
            thumbnailType: ThumbnailType = ThumbnailType.TRACKING,
            thumbnailListener: ThumbnailGenerator.ThumbnailListener? = null,
        ): Builder? {
            try {
                Log.d(LOG_TAG, "{vttBaseUrl $vttBaseUrl, vttFileName = $vttFileName}")
                val vttUrl = "$vttBaseUrl$vttFileName"
                divaSeekDataProvider.vttHost = vttBaseUrl
                divaSeekDataProvider.initialize(
                    thumbnailType,
                    vttUrl,
                    mediaSource,
                    object : DivaSeekDataProvider.ThumbnailCallback() {
                        override fun onTracksLoaded(thumbnailSpriteMap: Map<String, String>) {
                            super.onTracksLoaded(thumbnailSpriteMap)
                            thumbnailListener?.onSpriteMapLoaded(thumbnailSpriteMap)
                        }

                        override fun onStreamError(throwable: Throwable) {
                            super.onStreamError(throwable)
                            thumbnailListener?.onGenerationError(throwable)
                        }
                    },
                )
            } catch (e: Exception) {
                thumbnailListener?.onGenerationError(e)
                Log.d(LOG_TAG, "getting error during on init", e)
                return null
            }
            return this
        }

        fun create(
            positionStart: Long,
            positionEnd: Long,
            intervalSeconds: Long = 10L,
        ): ThumbnailGenerator {
            // After the first build, the same instance is returned and later positions and
            // intervals are ignored.
            if (generator != null) return generator as ThumbnailGenerator
            divaSeekDataProvider.buildPositions(positionStart, positionEnd)
            // VTT wins whenever both URL parts are non-blank, even if the manifest has images.
            // DASH needs a manifest with an image adaptation set. With NONE every uncached request
            // reports onThumbnailError, because retrieveThumbnail yields null.
            val thumbnailType =
                when {
                    !vttBaseUrl.isNullOrBlank() && !vttFileName.isNullOrBlank() -> ThumbnailFormat.VTT
                    mediaSource != null && mediaSource.hasImageAdaptationSet() -> ThumbnailFormat.DASH
                    else -> ThumbnailFormat.NONE
                }
            generator =
                ThumbnailGenerator(
                    divaSeekDataProvider,
                    mediaSource,
                    thumbnailType,
                )
            generator?.setIntervalSeconds(intervalSeconds)

            return generator as ThumbnailGenerator
        }
    }
}
