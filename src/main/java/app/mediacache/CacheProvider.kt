package app.mediacache

import android.content.Context
import java.io.File
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor as p_2
import com.google.android.exoplayer2.upstream.cache.SimpleCache as r_2
import player.MediaCacheSource

class CacheProvider(private val context: Context) : MediaCacheSource {

    private lateinit var cache: r_2

    /**
     * Built on the first call; every later call returns the same instance.
     */
    override fun getCache(): r_2 {
        if (!::cache.isInitialized) {
            // Files go under cacheDir/media_cache, with a database named exoplayer_internal.db,
            // version 1.
            cache = r_2(
                File(context.cacheDir, "media_cache"),
                p_2(),
                StandaloneDatabaseProvider(context.applicationContext)
            )

        }
        return cache
    }
}
