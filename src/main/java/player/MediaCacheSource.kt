package player

import com.google.android.exoplayer2.upstream.cache.SimpleCache

/** The player's media cache on disk (app.mediacache.CacheProvider). */
interface MediaCacheSource {
    fun getCache(): SimpleCache
}
