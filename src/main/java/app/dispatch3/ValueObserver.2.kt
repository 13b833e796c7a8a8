// Kind 1 of ValueObserver (the lambda group in ValueObserver.kt): it reads another generation of its screen
// (HomeTabFragment's scrollToTopEvent and public pagerViewModel), and nothing in the build constructs this kind.
package app.dispatch3
import app.home2.HomeTabFragment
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

