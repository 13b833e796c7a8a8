/*
 * Error callback for a video share: posts the video's title with the shareTag built by the caller
 * in place of the entity's own tag, and an empty link.
 */
package app.share

import app.errors3.MediaInfo
import com.jalleria.core.repositories.distribution.entities.VideoEntity

class VideoErrorShareAction(owner: ShareViewModel, video: VideoEntity, shareTag: String) : Function1<Any?, Unit> {
    val owner: ShareViewModel
    val video: VideoEntity
    val shareTag: String

    override operator fun invoke(p1: Any?) {
        owner.shareEvents.value = MediaInfo(video.title, shareTag, "")
    }

    init {
        this.owner = owner
        this.video = video
        this.shareTag = shareTag
    }
}
