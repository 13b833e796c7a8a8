/*
 * Holds the gallery list screen's root and its app bar, scrim, collapsing toolbar, cover image,
 * title and toolbar frame, all passed in ready-made.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import androidx.viewbinding.ViewBinding

/** View binding of gallery_list (GalleryListFragment binds it by hand from the inflated layout). */
class GalleryListBinding(
    private val rootView: CoordinatorLayout,
    val appBar: AppBarLayout,
    val scrim: FrameLayout,
    val collapsingToolbar: CollapsingToolbarLayout,
    val cover: ImageView,
    val title: TextView,
    val toolbar: FrameLayout,
) : ViewBinding {
    /**
     * The CoordinatorLayout root is reachable only through this override.
     */
    override fun getRoot(): View = rootView
}
