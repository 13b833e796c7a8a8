package app.videos

import app.config2.VideoHighlightsMode
import app.navigation4.BaseContentView
import com.jalleria.core.repositories.distribution.entities.VideoEntity

/** The videos flow's navigator (VideoNavigator): the video page, the video home, smart highlights and the paywall. */
interface VideosComponent : BaseContentView {
    fun openPaywallAccess(channelId: String?, canTrigger: Boolean)

    fun openVideoHome()

    fun openSmartHighlights(mode: ArrayList<VideoHighlightsMode>)

    fun openVideoDetails(video: VideoEntity)

    fun openVideoActivity(video: VideoEntity)

    /** A video picked on a video page (its related videos): the page shows it in place of the current one. */
    fun openVideo(video: VideoEntity) = openVideoDetails(video)
}
