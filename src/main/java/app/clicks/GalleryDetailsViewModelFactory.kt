package app.clicks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalleria.gallery.details.GalleryDetailsFragment

class GalleryDetailsViewModelFactory(
    val fragment: GalleryDetailsFragment
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, and this always builds GalleryDetailsViewModel. The culture argument
     * may be null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        fragment.run {
            GalleryDetailsViewModel(
                galleryName.value ?: "",
                requireArguments().getString("culture")
            )
        } as T
}
