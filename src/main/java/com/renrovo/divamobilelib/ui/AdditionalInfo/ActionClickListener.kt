package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.view.View
import android.widget.ImageView
import app.albums.adapters.AlbumMediumAdapter
import app.feed.mapper.StateListener
import flow.FlowPresenter
import flow.FlowView
import app.livedata.FragmentUtils
import app.news.ui.AlbumNewsUi
import app.news.ui.ContentItem
import app.news.ui.VideoNewsUi
import permissions.NotificationPermissions
import app.presenter.ClosablePresenter
import com.google.android.gms.internal.pal.C_2
import com.google.android.gms.internal.pal.J_2
import com.jalleria.home.settings.notifications.OnBoardingNotificationsFragment

/**
 * Dispatches on kind, which fixes how target and payload are cast. A mismatched pair fails with
 * ClassCastException on click.
 */
class ActionClickListener(kind: Int, target: Any, payload: Any) : View.OnClickListener {
    private val kind = kind
    private val target = target
    private val payload = payload


    override fun onClick(v: View) {
        when (kind) {
            0 ->
                VideoListAdapter.handleHighlightClick(target as VideoListAdapter, payload as VideoListAdapterItem, v)
            1 -> {
                val adapter = target as AlbumMediumAdapter
                val data = payload as AlbumNewsUi
                adapter.listener.onAlbumClick(data.album)
            }
            2 -> {
                val icon = target as ImageView
                val fragment = payload as OnBoardingNotificationsFragment
                // Runs only while notification permission is still missing. Once it is granted, a
                // click does nothing.
                if (!NotificationPermissions.isGranted(icon.context)) {
                    val parent = J_2.g(fragment)
                    val presenter = C_2.i(fragment).get(ClosablePresenter::class, null, null) as FlowPresenter
                    // The presenter is attached to the enclosing FlowView before close(), so
                    // closing acts on that view.
                    presenter.attachView(FragmentUtils.findParent(parent, FlowView::class.java) as FlowView)
                    (presenter as ClosablePresenter).close()
                    // The manager refreshes after the screen is closed, so it sees the current
                    // permission state.
                    fragment.viewModel.notificationsManager.refresh()
                }
            }
            3 -> {
                val listener = target as StateListener
                val data = payload as ContentItem
                // Clicks from any view id other than the two matched below open the content item.
                when (v.id) {
                    2131428704 -> listener.onShareClick(data.content)
                    2131427463 -> listener.onBookmarkClick(data.content, !data.isBookmarked)
                    else -> listener.onNewsClick(data.content)
                }
            }
            else -> {
                val listener = target as StateListener
                val data = payload as VideoNewsUi
                val id = v.id
                val video = data.video
                when (id) {
                    2131428704 -> listener.onShareClick(video)
                    // Passes the inverted bookmark state, so each click toggles the bookmark.
                    2131427463 -> listener.onBookmarkClick(video, !data.isBookmarked)
                    else -> listener.onNewsClick(video)
                }
            }
        }
    }
}
