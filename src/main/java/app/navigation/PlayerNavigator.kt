/*
 * Routes player detail requests to the video list, squad list and player details screens, and
 * wraps each navigation in safeNavigate.
 */
package app.navigation

import android.os.Bundle
import app.navigation4.NavigationFragmentBase
import app.search.state.PlayerTitleState

import com.jalleria.R
import com.jalleria.teams.details.PlayerDetailsFragment

class PlayerNavigator : NavigationFragmentBase(), PlayerDetailsPresenter {

    override fun openVideosList(playerTitleState: PlayerTitleState) {
        safeNavigate {
            // PlayerTitleState must be Serializable to be stored here under the screen_type key.
            val args = Bundle().apply { putSerializable("screen_type", playerTitleState) }
            navigate(R.id.dest_video_list, args, null)
        }
    }

    override fun openSquadList() {
        safeNavigate { navigate(R.id.dest_squad_list, null, null) }
    }

    override fun openPlayerDetails(url: String, optaId: String, teamId: String, teamName: String) {
        // The argument order matters: url, optaId, teamId, teamName.
        safeNavigate { navigate(R.id.dest_player_details, PlayerDetailsFragment.PlayerDetailsArgs.createArgs(url, optaId, teamId, teamName), null) }
    }


}
