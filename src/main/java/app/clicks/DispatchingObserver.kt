/*
 * Sends each observed value to a screen reaction chosen by type. Only type 0 has a branch, so
 * every other type ignores the value.
 */
package app.clicks

import androidx.lifecycle.Observer
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.gallery.details.GalleryDetailsFragment
import gallery.GalleryNavigation
import navigation.NavigationHost
import navigation.Navigator
import helpers.ArgsHelper
import org.koin.android.ext.android.getKoin

/**
 * Observer shared by several screens; [type] selects how [target] reacts to a new value.
 */
class DispatchingObserver(val target: Any?, val type: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> (target as GalleryDetailsFragment).run {
                val index = value as Int
                val album = viewModel.album
                if (album != null) {
                    // With an album loaded, a GalleryNavigation is fetched from Koin and attached
                    // to the NavigationHost found from the nav host fragment. It then opens the
                    // album at the emitted index, which must be an Int.
                    val parent = NavHostLookup.navHostFragment(this)
                    val navigator = getKoin().get(GalleryNavigation::class, null, null) as Navigator
                    navigator.attach(ArgsHelper.find(parent, NavigationHost::class.java) as NavigationHost)
                    (navigator as GalleryNavigation).openGalleryItem(album, index)
                }
            }
        }
    }
}
