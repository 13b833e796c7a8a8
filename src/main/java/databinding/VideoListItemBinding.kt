/*
 * Binds a video row by finding each of its views by id under a given root. The private constructor
 * makes bind the only way to build one.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalleria.R
import com.jalleria.coremedia.corevideo.views.EntitlementView
import androidx.viewbinding.ViewBinding

/** The video row's views (layout item_favourite_list_entity, inflated into VideoListView). */
class VideoListItemBinding private constructor(
    private val rootView: View,
    val cardContent: View,
    val startImage: ImageView,
    val startPlay: ImageView,
    val endImage: ImageView,
    val endPlay: ImageView,
    val date: TextView,
    val title: TextView,
    val duration: TextView,
    val diamond: EntitlementView,
    val rightDiamond: EntitlementView
) : ViewBinding {

    /**
     * getRoot returns the same view that bind was called with.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each lookup uses !!, so a layout missing any of these ids throws NullPointerException.
         * The row has start and end images, each with a play mark, and two entitlement views.
         */
        @JvmStatic
        fun bind(root: View) = VideoListItemBinding(
            root,
            root.findViewById<View>(R.id.cardContent)!!,
            root.findViewById<ImageView>(R.id.startImage)!!,
            root.findViewById<ImageView>(R.id.startPlay)!!,
            root.findViewById<ImageView>(R.id.endImage)!!,
            root.findViewById<ImageView>(R.id.endPlay)!!,
            root.findViewById<TextView>(R.id.date)!!,
            root.findViewById<TextView>(R.id.title)!!,
            root.findViewById<TextView>(R.id.duration)!!,
            root.findViewById<EntitlementView>(R.id.diamond)!!,
            root.findViewById<EntitlementView>(R.id.rightDiamond)!!
        )
    }
}
