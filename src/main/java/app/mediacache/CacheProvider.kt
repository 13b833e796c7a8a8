package app.mediacache

import android.content.Context
import java.io.File
import n5.p_2
import n5.r_2
import player.MediaCacheSource
import z4.c_2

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
                c_2(context.applicationContext, "exoplayer_internal.db", null, 1)
            )

        }
        return cache
    }
}
