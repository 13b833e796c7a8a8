/*
 * Gives the media player one SimpleCache in a media_cache folder under the app cache directory. It
 * is created on first request, never evicts entries, and keeps its index in a standalone database.
 */
package app.mediacache

import android.content.Context
import java.io.File
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import player.MediaCacheSource

class CacheProvider(private val context: Context) : MediaCacheSource {

    private lateinit var cache: SimpleCache

    /**
     * The first call creates the cache; every later call returns that same instance.
     */
    override fun getCache(): SimpleCache {
        if (!::cache.isInitialized) {
            cache = SimpleCache(
                File(context.cacheDir, "media_cache"),
                NoOpCacheEvictor(),
                StandaloneDatabaseProvider(context.applicationContext)
            )

        }
        return cache
    }
}
