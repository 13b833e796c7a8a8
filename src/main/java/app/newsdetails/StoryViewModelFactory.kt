/*
 * Creates a StoryViewModel for the fragment's current story, whatever model class is requested.
 */
package app.newsdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class StoryViewModelFactory(private val fragment: NewsDetailsFragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            StoryViewModel(fragment.story) as T
}
