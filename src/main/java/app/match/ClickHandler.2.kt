// Kinds 8, 13, 1, 4, 10 and else of ClickHandler (the lambda group in ClickHandler.kt). Kinds 8 and 13, the news and
// video lists' profile buttons, get components that no file of the tree holds (newslist.NewsListComponent.start,
// videos.VideosComponent.load); 1, 4 and 10 read another generation of GalleryDetailsFragment (playerControls),
// NewsHeaderView (listener, newsId, isSaved) and RadioLanguageViewModel's player, and nothing constructs them. The else
// branch (PageErrorView, in the build) stays with them: in ClickHandler.kt it would also take the clicks of kinds 8
// and 13, which CategoryNewsListFragment and VideosListFragment construct, and fail its PageErrorView cast.
package app.match
import com.jalleria.news.list.CategoryNewsListFragment
import com.jalleria.videos.list.VideosListFragment
import newslist.NewsListComponent
import videos.VideosComponent
import com.galvimex.coreui.views.PageErrorView
            8 -> {
                val fragment = this.target as CategoryNewsListFragment
                val parentFragment = J_2.g(fragment)
                val component = C_2.i(fragment).get(NewsListComponent::class, null, null) as ContentView
                val flowViewModel = ArgsHelper.getViewModel(parentFragment, FlowViewModel::class.java) as FlowViewModel
                component.attach(flowViewModel)
                (component as NewsListComponent).start()
            }
            13 -> {
                val fragment = this.target as VideosListFragment
                val parentFragment = J_2.g(fragment)
                // Same attach-first order as the other components, but this one is loaded instead
                // of started.
                val component = C_2.i(fragment).get(VideosComponent::class, null, null) as ContentView
                val flowViewModel = ArgsHelper.getViewModel(parentFragment, FlowViewModel::class.java) as FlowViewModel
                component.attach(flowViewModel)
                (component as VideosComponent).load()
            }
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
