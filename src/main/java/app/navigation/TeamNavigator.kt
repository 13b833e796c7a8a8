package app.navigation

import ui.contract.ContentView
import app.navigation4.NavigationFragmentBase
import com.jalleria.R
import com.jalleria.profile.handlevideoaccess.HandleVideoAccessFragment as HandlePaywallAccessFragment
import com.jalleria.teams.details.PlayerDetailsFragment
import com.jalleria.web.WebFragment
import peltavio.PeltaVioComponent

/** The match centre's navigator (ui.contract.ContentView; its toolbar's back is PeltaVioComponent.start). */
class TeamNavigator : NavigationFragmentBase(), ContentView, PeltaVioComponent {
    override fun showArticle(url: String, optaId: String, teamId: String, mediaUrl: String?) {
        navigateSafely {
            navigate(
                R.id.action_NavTeam_to_NavPlayerDetails,
                PlayerDetailsFragment.PlayerDetailsArgs.createArgs(
                    url,
                    optaId,
                    teamId,
                    mediaUrl,
                )
            )
        }
    }

    /**
     * Only the destination depends on isAudioLive. Both branches build identical arguments,
     * including the LIVE_AUDIO content type. The match centre hands its mute flag (the listener is not signed in): a
     * signed-in listener can trigger the purchase, the gate's offer; a guest gets its login.
     */
    override fun showVideo(contentId: String, audioWithVideoCapable: Boolean, isAudioLive: Boolean) {
        // When isAudioLive is true, the call goes to the paywall access destination. Otherwise it
        // goes straight to the audio destination.
        if (isAudioLive) {
            navigateSafely {
                this.navigate(
                    R.id.action_NavTeam_to_NavPaywallAccess,
                    HandlePaywallAccessFragment.ContentArgs.newArguments(
                        !audioWithVideoCapable,
                        contentId,
                        HandlePaywallAccessFragment.ContentType.LIVE_AUDIO,
                    )
                )
            }
        } else {
            navigateSafely {
                this.navigate(
                    R.id.action_NavTeam_to_NavAudio,
                    HandlePaywallAccessFragment.ContentArgs.newArguments(
                        !audioWithVideoCapable,
                        contentId,
                        HandlePaywallAccessFragment.ContentType.LIVE_AUDIO,
                    )
                )
            }
        }
    }

    /**
     * The error destination is built from WebFragment arguments carrying the given url.
     */
    override fun showError(url: String) {
        navigateSafely {
            this.navigate(
                R.id.action_NavTeam_to_NavTeamContentError,
                WebFragment.WebFragmentArgs.createArgs(
                    url = url,
                )
            )
        }
    }

    /**
     * Dismissing is a forward navigation to the loaded destination.
     */
    override fun dismiss() {
        navigateSafely {
            this.navigate(R.id.action_NavTeam_to_NavTeamLoaded)
        }
    }

    override fun openLogin() {
        navigateSafely { navigate(R.id.loginFragment, null, null) }
    }

    override fun start() {
        handleBack()
    }
}
