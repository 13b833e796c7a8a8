// Branches of ActionObserver (the lambda group in ActionObserver.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ActionObserver.kt when its class does.
package app.dispatch3
import app.auth.AuthBaseFragment
import app.home2.HomeTabFragment
import app.livedata.ViewExtensions
import app.matches2.VideoDetailsFragment
import app.navigation3.NamedRoute
import app.navigation3.Route
import app.players.PlayerInfo
import com.google.android.gms.internal.pal.Ua_2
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

