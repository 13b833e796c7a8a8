/*
 * Holds the gallery detail screen's root and views: the collapsing toolbar with its header image,
 * title, date and sponsor, plus the toolbar and its icons frame. Nothing here inflates or looks
 * them up.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jalleria.coremedia.sponsor.SponsorView
import androidx.viewbinding.ViewBinding

/** View binding of fragment_gallery_details (GalleryDetailsFragment binds it by hand from the inflated layout). */
class GalleryDetailsBinding(
    private val rootView: CoordinatorLayout,
    val collapsingToolbar: CollapsingToolbarLayout,
    val dateText: TextView,
    val headerLayout: LinearLayout,
    val headerImage: ImageView,
    val sponsorView: SponsorView,
    val titleText: TextView,
    val toolbar: Toolbar,
    val toolbarIcons: FrameLayout,
) : ViewBinding {
    /**
     * Returns the CoordinatorLayout passed in, which stays private beside the public child views.
     */
    override fun getRoot(): View = rootView
}
