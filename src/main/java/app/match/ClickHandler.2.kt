// Kinds 1, 4, 10 and else of ClickHandler (the lambda group in ClickHandler.kt): 1, 4 and 10 read another generation
// of GalleryDetailsFragment (playerControls), NewsHeaderView (listener, newsId, isSaved) and RadioLanguageViewModel's
// player, and nothing constructs them; nothing constructs the else branch's PageErrorView kind either.
package app.match
import com.galvimex.coreui.views.PageErrorView
            else -> {
                val errorView = this.target as PageErrorView
                errorView.refreshListener.invoke()
            }
            1 -> {
                val fragment = this.target as GalleryDetailsFragment
                // The compact layout hands its player controls a new listener, while the other
                // layout only pauses playback.
                if (fragment.isCompactLayout()) {
                    (fragment.playerControls.getValue() as VideoPlayerControls).setListener(ContentType.HOME)
                } else {
                    (fragment.viewModel.playerControls.getValue() as VideoPlayerControls).pause()
                }
            }
            4 -> {
                val header = this.target as NewsHeaderView
                // Passing the negated saved flag toggles the saved state. Nothing happens without
                // an item.
                if (header.item != null) {
                    header.listener?.onChanged(header.item!!.news.newsId(), !header.item!!.news.isSaved())
                }
            }
            10 -> {
                val fragment = this.target as RadioLanguageViewModel
                val hModules = fragment.player
                // The checks run in order: a completed track reloads, the Ua_2.s case pauses, and
                // otherwise the current track plays.
                if (hModules.isCompleted()) {
                    fragment.reloadTrack()
                } else if (Ua_2.s(hModules)) {
                    hModules.pause()
                } else {
                    val track = hModules.currentItem().d()
                    // With no current track, the click does nothing.
                    if (track != null) {
                        hModules.play(track)
                    }
                }
            }
