package app.matches2

import android.view.View
import com.jalleria.R
import databinding.views.VideoDetailBinding

/** The player page's thumbnail (the play button over its player's container), which the page reads beside the details. */
internal val VideoDetailBinding.thumbnail: View
    get() = rootLayout.rootView.findViewById<View>(R.id.thumbnail)!!
