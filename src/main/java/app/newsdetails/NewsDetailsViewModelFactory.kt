/*
 * Builds the view model for the news details container from the fragment's arguments: slug,
 * serialized story and culture. It ignores the requested class and always returns a StoryLoader.
 */
package app.newsdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.news.deatils.NewsDetailsContainerFragment

class NewsDetailsViewModelFactory(private val fragment: NewsDetailsContainerFragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val slug = fragment.requireArguments().getString("story_slug")
        val story = fragment.requireArguments().getSerializable("story")
            as? StoryEntity
        val culture = fragment.requireArguments().getString("story_culture")

        // The slug falls back to the passed story's slug and then to an empty string, so
        // StoryLoader never gets a null slug.
        return StoryLoader(slug ?: story?.slug ?: "", story, culture) as T
    }
}
