// Branches of ValueObserver (the lambda group in ValueObserver.kt) and their imports, out of the build: they read
// another generation of their screens (HomeTabFragment's scrollToTopEvent and public pagerViewModel, PlayerDetailsFragment's
// three-argument navigator.open), and nothing in the build builds these kinds.
package app.dispatch3
import app.home2.HomeTabFragment
import com.jalleria.teams.details.PlayerDetailsFragment
            1 -> {
                val fragment = target as HomeTabFragment
                val b = t as Boolean
                // Only true acts. False emissions do nothing, including the false handed back to
                // scrollToTopEvent here.
                if (b) {
                    fragment.getContentView().getContentRecyclerView().h0(0)
                    fragment.pagerViewModel.value.scrollToTopEvent.k(false)
                }
                return
            }

            else -> {
                // Every kind other than 0 to 3 lands here.
                val fragment = target as PlayerDetailsFragment
                val url = t as String
                fragment.navigator.open(url, null, null)
                return
            }
