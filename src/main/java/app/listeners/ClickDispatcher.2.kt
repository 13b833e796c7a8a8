// Kinds 1, 9, 0 and 6 of ClickDispatcher (the lambda group in ClickDispatcher.kt); nothing in the build constructs
// them, and each reads another generation of what it casts to: app.stats.StatsComponent.start (for CalendarFragment),
// CategoryNewsListFragment's playerControls, NewsHeaderView's headerItem and stateListener, and app.listeners.Cancellable,
// which no file of the tree holds.
package app.listeners
import com.jalleria.calendar.CalendarFragment
import com.jalleria.news.list.CategoryNewsListFragment
import org.koin.android.ext.android.getKoin
            1 -> {
                val hostFragment = target as CalendarFragment
                val navHostFragment0 = com.google.android.gms.internal.pal.NavHostLookup.navHostFragment(hostFragment)

                // The same scoped instance must be both a BaseContentView, to receive the flow,
                // and a StatsComponent, to be started.
                val viewModel1 = hostFragment.getKoin().get(StatsComponent::class, null, null) as BaseContentView
                val contentView1 = viewModel1
                val viewModel = ViewModelLookup.find(navHostFragment0, FlowViewModel::class.java)
                val flowModel2 = viewModel as FlowViewModel

                // The flow found from the host is attached before start(); branches 8, 11 and 14
                // keep the same order.
                contentView1.attach(flowModel2)
                (viewModel1 as StatsComponent).start()
            }
            9 -> {
                val listFragment = target as CategoryNewsListFragment
                // Throws if no player controls are set; otherwise playback is paused.
                val playerControl2 = listFragment.viewModel.playerControls.value as VideoPlayerControls
                playerControl2.pause()
            }
            0 -> (target as Cancellable).cancel()
            6 -> {
                val viewU20 = target as NewsHeaderView
                // Reports the news id only when a header item is bound; the listener may be
                // absent.
                val newsHeaderItemUI = viewU20.headerItem as NewsHeaderItemUI?
                if (newsHeaderItemUI != null) {
                    viewU20.stateListener?.onStarted(newsHeaderItemUI.news.id)
                }
            }
