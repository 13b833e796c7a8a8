/*
 * Error callback for a story share: posts the story's title, its first tag's title or null when it
 * has no tags, and an empty link.
 */
package app.share

import app.errors3.MediaInfo
import com.jalleria.core.repositories.distribution.entities.StoryEntity

class StoryErrorShareAction(owner: ShareViewModel, story: StoryEntity) : Function1<Any?, Unit> {
    val owner: ShareViewModel
    val story: StoryEntity

    override operator fun invoke(p1: Any?) {
        owner.shareEvents.value = MediaInfo(story.title, story.tags.getOrNull(0)?.title, "")
    }

    init {
        this.owner = owner
        this.story = story
    }
}
