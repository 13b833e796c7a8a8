/*
 * Looks up the main toolbar's views by id once, in bind, and holds them as typed fields so callers
 * don't repeat the lookups.
 */
package toolbar

import android.view.View
import android.widget.ImageView
import com.jalleria.R
import androidx.viewbinding.ViewBinding

/** The main screen's toolbar (layout main_toolbar): back, two extra slots, the club logo and settings. */
class ToolbarBinding(
    val rootView: View,
    val back: ImageView,
    val startExtra: View,
    val logo: ImageView,
    val endExtra: View,
    val settings: ImageView
) : ViewBinding {
    /**
     * The root is the view that bind was given.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * bind throws a NullPointerException when any of the five ids is missing from the view's
         * tree, so the layout must contain all of them.
         */
        @JvmStatic
        fun bind(view: View): ToolbarBinding = ToolbarBinding(
            view,
            view.findViewById<ImageView>(R.id.toolbar_back)!!,
            view.findViewById<View>(R.id.toolbar_start_extra)!!,
            view.findViewById<ImageView>(R.id.toolbar_logo)!!,
            view.findViewById<View>(R.id.toolbar_end_extra)!!,
            view.findViewById<ImageView>(R.id.toolbar_settings)!!
        )
    }
}
