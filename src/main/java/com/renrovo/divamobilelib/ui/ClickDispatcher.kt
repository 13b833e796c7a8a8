package com.renrovo.divamobilelib.ui

import android.view.View
import com.jalleria.gallery.details.GalleryDialogFragment
import com.jalleria.news.list.NewsListFragment
import com.jalleria.teams.views.details.PlayerHeaderView
import com.jalleria.videos.smarthighlights.SmartHighlightsFragment

/**
 * Click listener that runs one of several click actions on [target], chosen by [kind].
 */
class ClickDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : View.OnClickListener {
    /**
     * kind picks the action, and target must be the matching type or the cast throws
     * ClassCastException. Values 0 to 19 are mapped; any other value runs the WebFragment branch.
     */
    override fun onClick(v: View?) {
        when (kind) {
            // This is a no-op when the dialog is null.
            5 -> (target as GalleryDialogFragment).dialog?.dismiss()
            13 -> (target as NewsListFragment).activity?.onBackPressed()
            18 -> PlayerHeaderView.onShopClick(target as PlayerHeaderView)
            19 -> (target as SmartHighlightsFragment).activity?.finish()
            // the other kinds (and the default, the web page's) wait in ClickDispatcher.2.kt
            else -> {}
        }
    }
}
