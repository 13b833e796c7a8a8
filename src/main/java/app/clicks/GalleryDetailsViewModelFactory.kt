/*
 * Supplies the gallery details view model to ViewModelProvider, built from the fragment's gallery
 * name and its "culture" argument.
 */
package app.clicks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalleria.gallery.details.GalleryDetailsFragment
import app.clicks.PhotoListViewModel as GalleryDetailsViewModel

internal class GalleryDetailsViewModelFactory(
    val fragment: GalleryDetailsFragment
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        fragment.run {
            // modelClass is ignored, so every request gets this model. A null galleryName becomes
            // an empty string, while a missing culture argument is passed on as null.
            GalleryDetailsViewModel(
                galleryName ?: "",
                requireArguments().getString("culture")
            )
        } as T
}
