/*
 * Success callback for a video share: casts the result to ApiResponse and posts a MediaInfo with
 * the video's title, the caller's shareTag and the returned link to shareEvents; a result of any
 * other type throws ClassCastException.
 */
package app.share

import app.errors3.MediaInfo
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import app.network.ApiResponse

class VideoShareAction(owner: ShareViewModel, video: VideoEntity, shareTag: String) : Function1<Any?, Unit> {
    val owner: ShareViewModel
    val video: VideoEntity
    val shareTag: String

    override operator fun invoke(p1: Any?) {
        // The data must already be a String link; shareTag replaces the entity's tag.
        val result = p1 as ApiResponse<*, *>
        owner.shareEvents.value = MediaInfo(video.title, shareTag, result.data as String)
    }

    init {
        this.owner = owner
        this.video = video
        this.shareTag = shareTag
    }
}
