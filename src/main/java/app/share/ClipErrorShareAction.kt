/*
 * Error callback for an album share: posts the album's title, its first tag's title or null, and
 * an empty link to shareEvents.
 */
package app.share

import app.category.AlbumEntity
import app.errors3.MediaInfo

class ClipErrorShareAction(owner: ShareViewModel, clip: AlbumEntity) : Function1<Any?, Unit> {
    val owner: ShareViewModel
    val clip: AlbumEntity

    override operator fun invoke(p1: Any?) {
        owner.shareEvents.value = MediaInfo(clip.title, clip.tags.getOrNull(0)?.title, "")
    }

    init {
        this.owner = owner
        this.clip = clip
    }
}
