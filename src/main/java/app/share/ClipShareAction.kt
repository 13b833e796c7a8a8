package app.share

import app.category.AlbumEntity
import app.errors3.MediaInfo
import app.network.ApiResponse

class ClipShareAction(owner: ShareViewModel, clip: AlbumEntity) : Function1<Any?, Unit> {
    val owner: ShareViewModel
    val clip: AlbumEntity

    override operator fun invoke(p1: Any?) {
        // Unlike stories, the clip link arrives as a plain String in data.
        val result = p1 as ApiResponse<*, *>
        owner.shareEvents.value = MediaInfo(clip.title, clip.tags.getOrNull(0)?.title, result.data as String)
    }

    init {
        this.owner = owner
        this.clip = clip
    }
}
