package app.feed.ui

import com.jalleria.core.repositories.distribution.entities.VideoEntity

/** The video's length as the cells show it ("4:05", "1:02:07"); null when the feed gives none. */
fun VideoEntity.durationText(): String? = videoDuration?.let { duration ->
    val seconds = duration.seconds
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%d:%02d", m, s)
}
