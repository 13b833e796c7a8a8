// Kinds 7, 0 and 5 of DispatchObserver (the lambda group in DispatchObserver.kt); nothing in the build constructs
// them. Kind 7 reads VideoDetailsFragment's data view model and highlights mode, of another generation of the video
// page; 0 and 5 name app.state.views.DataStateView, app.account.AccountEvent and app.login.LoginNavigator, which no
// file of the tree holds.
package app.clicks
import app.config2.VideoHighlightsMode
import app.matches2.VideoDetailsFragment
import com.renrovo.divacorelib.models.HighlightsMode
            7 -> {
                val fragment = target as VideoDetailsFragment
                val mode = o as VideoHighlightsMode?
                val viewModel = fragment.getDataViewModel()
                val video = viewModel.videoLiveData.value
                video?.let {
                    // A null mode or an unrecognised filterKey falls back to HighlightsMode.none.
                    it.highlightsMode =
                        when (mode?.filterKey) {
                            "default" -> HighlightsMode.none
                            "mediumFilter" -> HighlightsMode.medium
                            "longFilter" -> HighlightsMode.long_
                            else -> HighlightsMode.none
                        }
                }
                // This is posted after the mode is set, so receivers get the updated mode. If
                // there is no current video, neither step happens.
                video?.let { viewModel.navigationEvents.k(it) }
            }
import app.state.views.DataStateView
import app.account.AccountEvent
import app.login.LoginNavigator
import org.koin.android.ext.android.getKoin
            0 -> {
                val fragment = target as GalleryDetailsFragment
                // A null state is ignored, and so is a state view that is not a DataStateView.
                val state = o as ListState?
                state?.let { (fragment.getStateView() as? DataStateView)?.bind(it.data) }
            }
            5 -> {
                val fragment = target as AccountFragment
                val event = o as AccountEvent
                // Events other than LOGIN are ignored.
                if (event == AccountEvent.LOGIN) {
                    val hostFragment = NavHostLookup.navHostFragment(fragment)
                    val navigator = (fragment.getKoin().get(LoginNavigator::class, null, null) as BaseContentView).apply {
                        attach(ArgsHelper.find(hostFragment, FlowViewModel::class.java) as FlowViewModel)
                    } as LoginNavigator
                    navigator.openLogin()
                }
            }
