// Kinds 0, 2 and else of ActionClickListener (the lambda group in ActionClickListener.kt): 0 calls the end board
// adapter's handleHighlightClick, of another generation of the player SDK's VideoListAdapter; 2, which
// OnBoardingNotificationsFragment constructs, gets its flow through FlowPresenter, FlowView and NotificationPermissions,
// which no file of the tree holds; else reads VideoNewsUi.video and calls onShareClick, onBookmarkClick and onNewsClick, which the build's VideoNewsUi
// and StateListener lack.
package com.renrovo.divamobilelib.ui.AdditionalInfo
            0 ->
                VideoListAdapter.handleHighlightClick(target as VideoListAdapter, payload as VideoListAdapterItem, v)
import flow.FlowPresenter
import flow.FlowView
import permissions.NotificationPermissions
import org.koin.android.ext.android.getKoin
            2 -> {
                val icon = target as ImageView
                val fragment = payload as OnBoardingNotificationsFragment
                // Runs only while notification permission is still missing. Once it is granted, a
                // click does nothing.
                if (!NotificationPermissions.isGranted(icon.context)) {
                    val parent = NavHostLookup.navHostFragment(fragment)
                    val presenter = fragment.getKoin().get(ClosablePresenter::class, null, null) as FlowPresenter
                    // The presenter is attached to the enclosing FlowView before close(), so
                    // closing acts on that view.
                    presenter.attachView(FragmentUtils.findParent(parent, FlowView::class.java) as FlowView)
                    (presenter as ClosablePresenter).close()
                    // The manager refreshes after the screen is closed, so it sees the current
                    // permission state.
                    fragment.viewModel.notificationsManager.refresh()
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
