/*
 * Handles back navigation for smart highlights. Both methods pop to dest_player_highlights, but
 * popBackStackExclusive keeps that screen and close removes it as well.
 */
package app.navigation

import app.navigation4.NavigationFragmentBase
import highlightsflow.SmartHighlightsNavigator as SmartHighlightsPresenter
import com.jalleria.R

class ProfileNavigator2 : NavigationFragmentBase(), SmartHighlightsPresenter {

    override fun popBackStackExclusive() {
        safeNavigate { popBackStack(R.id.dest_player_highlights, false) }
    }

    override fun close() {
        safeNavigate { popBackStack(R.id.dest_player_highlights, true) }
    }


}
