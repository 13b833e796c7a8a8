package playback

import android.content.Context
import org.koin.core.context.GlobalContext
import player.MediaCacheSource

/** The player's start at app start: its media cache on disk is opened once, before the first video. */
object PlaybackSdk {
    fun initialize(context: Context) {
        GlobalContext.get().get<MediaCacheSource>().getCache()
    }
}
