// Branches of ActionObserver (the lambda group in ActionObserver.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ActionObserver.kt when its class does.
package app.dispatch3

import helpers.ArgsHelper
import app.auth.AuthBaseFragment
import app.home2.HomeTabFragment
import app.livedata.ViewExtensions
import app.matches2.VideoDetailsFragment
import app.navigation3.SearchType
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.stats.StatsComponent
import app.newsui.SearchFragment
import app.search.state.QueryState
import app.section.CarouselType
import com.google.android.gms.internal.pal.C_2
import com.google.android.gms.internal.pal.J_2

            1 -> {
                val fragment = ctx as HomeTabFragment
                // A null emission means there is no error, and nothing is shown.
                val n = value as Int?
                if (n != null) {
                    ViewExtensions.showError(fragment.getErrorAnchor(), n)
                }
            }

            2 -> {
                val fragment = ctx as AuthBaseFragment
                // The flag is unused. Every emission reloads the configured auth url.
                val isLoggedIn = value as Boolean
                fragment.getWebView().loadUrl(
                    fragment.getAuthViewModel().getConfiguration().getUrl()
                )
            }

            3 -> {
                val fragment = ctx as SearchFragment
                val pair = value as Pair<*, *>
                val type = pair.first as CarouselType
                val query = pair.second as String
                // This switches on the ordinal, not the constant. Reordering CarouselType changes
                // which branch runs, and ordinals other than 5, 9 and 10 are ignored.
                when (type.ordinal) {
                    5 -> {
                        val navFragment = J_2.g(fragment)
                        val flow = C_2.i(fragment).get(StatsComponent::class, null, null) as BaseContentView
                        flow.attach(ArgsHelper.getViewModel(navFragment, FlowViewModel::class.java) as FlowViewModel)
                        (flow as StatsComponent).showVideoResults(
                            QueryState(
                                fragment.stringProvider.value.translate("jcom_videos").text,
                                query
                            )
                        )
                        // Tracking runs after navigation. The branches map to VIDEO (5), NEWS (9)
                        // and ALBUM (10), and each title comes from its own translation key.
                        fragment.analytics.trackSearch(SearchType.VIDEO, query)
                    }

                    9 -> {
                        val navFragment = J_2.g(fragment)
                        val flow = C_2.i(fragment).get(StatsComponent::class, null, null) as BaseContentView
                        flow.attach(ArgsHelper.getViewModel(navFragment, FlowViewModel::class.java) as FlowViewModel)
                        (flow as StatsComponent).showNewsResults(
                            QueryState(
                                fragment.stringProvider.value.translate("jcom_news").text,
                                query
                            )
                        )
                        fragment.analytics.trackSearch(SearchType.NEWS, query)
                    }

                    10 -> {
                        val navFragment = J_2.g(fragment)
                        val flow = C_2.i(fragment).get(StatsComponent::class, null, null) as BaseContentView
                        flow.attach(ArgsHelper.getViewModel(navFragment, FlowViewModel::class.java) as FlowViewModel)
                        (flow as StatsComponent).showGalleryResults(
                            QueryState(
                                fragment.stringProvider.value.translate("jcom_galleries").text,
                                query
                            )
                        )
                        fragment.analytics.trackSearch(SearchType.ALBUM, query)
                    }
                }
            }

            5 -> {
                val ctxFragment = ctx as VideoDetailsFragment
                val v = value as Unit
                val viewModel = ctxFragment.getDataViewModel()
                // A null videoId is turned into an empty string rather than skipped.
                val videoId = ctxFragment.videoId.value.orEmpty()
                viewModel.navigator.loadVideo(videoId, true)
            }

