/*
 * Builds a PlayerStatsViewModel from the player, competition id and team id stored in the fragment
 * arguments, whatever model class is requested.
 */
package app.playerstats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.teams.models.PlayerInfo

class PlayerStatsViewModelFactory constructor(private val fragment: PlayerStatsFragment) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val args = fragment.requireArguments()
        val player = args.getSerializable("player") as PlayerInfo
        // Missing ids become empty strings, while a missing player makes the cast throw.
        val competitionId = args.getString("competition_id") ?: ""
        val teamId = args.getString("team_id") ?: ""
        return PlayerStatsViewModel(player, competitionId, teamId) as T
    }
}
