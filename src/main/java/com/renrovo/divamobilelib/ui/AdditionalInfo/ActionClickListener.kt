/*
 * Routes one click to a handler picked by the numeric kind given at construction, and casts the
 * untyped target and payload to the types that kind expects. Kind 1 hands an album item to the
 * carousel adapter's listener. Kind 3 picks share, bookmark or open on a news listener, chosen by
 * the clicked view's id. Any other kind does nothing.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.view.View
import android.widget.ImageView
import app.albums.adapters.AlbumMediumAdapter
import app.feed.mapper.StateListener
import app.livedata.FragmentUtils
import app.news.ui.AlbumNewsUi
import app.news.ui.ContentItem
import app.news.ui.VideoNewsUi
import app.presenter.ClosablePresenter
import com.google.android.gms.internal.pal.AppHelpers
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.home.settings.notifications.OnBoardingNotificationsFragment
import com.renrovo.divamobilelib.R

/**
 * kind, target and payload must match each other; a wrong pairing fails with a ClassCastException
 * only when the click happens, not at construction.
 */
class ActionClickListener(kind: Int, target: Any, payload: Any) : View.OnClickListener {
    private val kind = kind
    private val target = target
    private val payload = payload


    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                val adapter = target as AlbumMediumAdapter
                val data = payload as AlbumNewsUi
                // the album opens through the carousel's listener, as the row's own click does
                adapter.listener.onStopped(data.entity)
            }
            3 -> {
                val listener = target as StateListener
                val data = payload as ContentItem
                when (v.id) {
                    R.id.share_button -> listener.onShareClick(data.content)
                    // The bookmark request carries the negated current flag, so a bookmarked item
                    // asks to be removed and an unbookmarked one asks to be added.
                    R.id.favourite_button -> listener.onBookmarkClick(data.content, !data.isBookmarked)
                    else -> listener.onNewsClick(data.content)
                }
            }
        }
    }
}
