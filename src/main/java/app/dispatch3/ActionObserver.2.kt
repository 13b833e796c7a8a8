// Kinds 1, 2 and 5 of ActionObserver (the lambda group in ActionObserver.kt); nothing in the build constructs them,
// and each reads another generation of the screen it casts to: HomeTabFragment's getErrorAnchor (and
// app.livedata.ViewExtensions, which no file of the tree holds), AuthBaseFragment's getConfiguration,
// VideoDetailsFragment's data view model.
package app.dispatch3
import app.auth.AuthBaseFragment
import app.home2.HomeTabFragment
import app.livedata.ViewExtensions
import app.matches2.VideoDetailsFragment
import app.navigation3.NamedRoute
import app.navigation3.Route
import app.players.PlayerInfo
import com.google.android.gms.internal.pal.MatchStatusChecks
import com.jalleria.teams.details.PlayerDetailsFragment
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

            5 -> {
                val ctxFragment = ctx as VideoDetailsFragment
                val v = value as Unit
                val viewModel = ctxFragment.getDataViewModel()
                // A null videoId is turned into an empty string rather than skipped.
                val videoId = ctxFragment.videoId.value.orEmpty()
                viewModel.navigator.loadVideo(videoId, true)
            }

