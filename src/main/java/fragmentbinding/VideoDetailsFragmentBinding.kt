/*
 * Wraps the inflated video_details_fragment layout: inflate builds the view tree and passes it to
 * bind, which looks up the required content container and throws at once when it is absent, so a
 * built binding always holds both views.
 */
package fragmentbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import com.jalleria.R
import androidx.viewbinding.ViewBinding

/**
 * View binding of video_details_fragment: the video page's frame and the container its child
 * page (the player page or the YouTube page) goes in.
 */
class VideoDetailsFragmentBinding(
    private val rootView: FrameLayout,
    val content: FragmentContainerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VideoDetailsFragmentBinding {
            // Inflated with attachToParent false and added by hand afterwards, so the root handed
            // to bind is the layout's own root, not the parent.
            val root = inflater.inflate(R.layout.video_details_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View): VideoDetailsFragmentBinding {
            val content = ViewBindings.findChildViewById<FragmentContainerView>(root, R.id.content)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.content))
            // The cast needs the layout's root to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return VideoDetailsFragmentBinding(root as FrameLayout, content)
        }
    }
}
