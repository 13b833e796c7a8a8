package app.share

import app.category.StoryUrlEntity
import app.errors3.MediaInfo
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import app.network.ApiResponse

class StoryShareAction(owner: ShareViewModel, story: StoryEntity) : Function1<Any?, Unit> {
    val owner: ShareViewModel
    val story: StoryEntity

    override operator fun invoke(p1: Any?) {
        // Input must be an ApiResponse whose data is a StoryUrlEntity, or the casts throw.
        val result = p1 as ApiResponse<*, *>
        // Only the first tag is used; with no tags the second field is null.
        owner.shareEvents.value = MediaInfo(story.title, story.tags.getOrNull(0)?.title, (result.data as StoryUrlEntity).url)
    }

    init {
        this.owner = owner
        this.story = story
    }
}
