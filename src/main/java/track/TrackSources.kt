package track

import app.mediaitem.MediaItemHolder

/** The process-wide holder of the current track, shared by PlayerManagerImpl and the service. */
object TrackSources {
    val current = MediaItemHolder()
}
