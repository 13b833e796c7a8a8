// Kinds of ClickDispatcher (the lambda group in ClickDispatcher.kt) that read another generation of what they cast
// to, or name classes that no file of the tree holds: 0 CalendarFragment's openSettings, 1 NewsListView's header and
// category, 4 CalendarMatchHeaderView's header and ticketListener, 2 LinkItem, 8 HandlePaywallAccessFragment with
// ProfileNavigation, 9 SearchFragment's goBack, 10 PlayerListView's handleClick, else BaseFragment2's G2. No caller in
// the build constructs any of them.
package app.scroll.rx
import com.jalleria.calendar.CalendarFragment
import com.jalleria.coremedia.corenews.views.NewsListView
import com.jalleria.home.calendar.views.CalendarMatchHeaderView
            /**
             * Kind 0 takes the navigator from Koin and attaches it to the nav host's PresenterHost
             * before calling openSettings; kinds 8 and 9 keep the same attach-then-call order.
             */
            0 -> {
                val fragment = target as CalendarFragment
                val parent = NavHostLookup.navHostFragment(fragment)
                val presenter = fragment.getKoin().get(StatsComponent::class, null, null) as Presenter
                // The PresenterHost is looked up from the nav host fragment, not from the clicked
                // fragment itself.
                presenter.attach(ArgsHelper.find(parent, PresenterHost::class.java) as PresenterHost)
                (presenter as StatsComponent).openSettings()
            }

            /**
             * Kind 1 passes a category click to the list's listener only when both the header and
             * its category are set; otherwise the click does nothing.
             */
            1 -> {
                val listView = target as NewsListView
                val header = listView.header
                if (header != null) {
                    val category = header.category
                    if (category != null) {
                        // A null listener drops the click without any effect.
                        listView.listener?.onCategoryClick(category)
                    }
                }
            }


            /**
             * Kind 4 needs both the header's ticket action and its match; a null header makes both
             * null, so nothing fires.
             */
            4 -> {
                val headerView = target as CalendarMatchHeaderView
                val header = headerView.header
                val ticketAction = header?.ticketAction
                val match = header?.match
                if (ticketAction != null && match != null) {
                    headerView.ticketListener?.onTicketAction(ticketAction, match)
                }
            }

import app.links.LinkItem
import app.profile.ProfileNavigation
import com.jalleria.profile.handleaccess.HandlePaywallAccessFragment
import org.koin.android.ext.android.getKoin
            /**
             * Kind 2 ignores a null or empty URL and opens only a non-empty one, through the
             * item's listener.
             */
            2 -> {
                val item = target as LinkItem
                val link = item.link
                val url = link.url
                if (url != null && url.length != 0) {
                    item.listener.openUrl(link.url!!)
                }
            }

            /**
             * Kind 8 follows kind 0's steps with ProfileNavigation as the presenter and ends in
             * proceed.
             */
            8 -> {
                val fragment = target as HandlePaywallAccessFragment
                val parent = NavHostLookup.navHostFragment(fragment)
                val presenter = fragment.getKoin().get(ProfileNavigation::class, null, null) as Presenter
                presenter.attach(ArgsHelper.find(parent, PresenterHost::class.java) as PresenterHost)
                (presenter as ProfileNavigation).proceed()
            }

            /**
             * Kind 9 follows kind 0's steps from a SearchFragment and ends in goBack.
             */
            9 -> {
                val fragment = target as SearchFragment
                val parent = NavHostLookup.navHostFragment(fragment)
                val presenter = fragment.getKoin().get(StatsComponent::class, null, null) as Presenter
                presenter.attach(ArgsHelper.find(parent, PresenterHost::class.java) as PresenterHost)
                (presenter as StatsComponent).goBack()
            }

            /**
             * Kind 10 passes the cast target to PlayerListView.handleClick.
             */
            10 -> PlayerListView.handleClick(target as PlayerListView)

            else -> (target as BaseFragment2).G2().onBackPressed()
