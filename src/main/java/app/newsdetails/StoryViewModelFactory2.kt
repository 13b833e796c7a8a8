/*
 * Creates a StoryViewModel for any requested class, from the story argument of the fragment it was
 * given.
 */
package app.newsdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class StoryViewModelFactory2(private val fragment: StoryFragment) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return StoryViewModel(fragment.storyLazy.value) as T
    }
}
