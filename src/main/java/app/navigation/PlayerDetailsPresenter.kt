package app.navigation

import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.search.state.PlayerTitleState

/**
 * The player pages' navigator (PlayerNavigator): a squad member's page, the player's videos, the
 * squad list, and back. Its callers name it in several packages (app.teams, app.playernavigation,
 * playerdetails, and playerflow as PlayerDetailsNavigator) and name its opening of a player's page
 * openPlayerDetails, openDetails or openMatch, of the player's videos openVideosList or openPlayer.
 */
interface PlayerDetailsPresenter : BaseContentView {
    fun openPlayerDetails(url: String, optaId: String, teamId: String, teamName: String)

    fun openDetails(url: String, optaId: String, teamId: String, teamName: String) = openPlayerDetails(url, optaId, teamId, teamName)

    fun openMatch(url: String, optaId: String, teamId: String, teamName: String) = openPlayerDetails(url, optaId, teamId, teamName)

    fun openVideosList(playerTitleState: PlayerTitleState)

    fun openPlayer(playerTitleState: PlayerTitleState) = openVideosList(playerTitleState)

    fun openSquadList()

    /** The player page's squad button. */
    fun onButtonClick() = openSquadList()

    /** The player page's name for [attach]. */
    fun attachFlowViewModel(flowViewModel: FlowViewModel) = attach(flowViewModel)

    fun back() {
        handleBack()
    }
}
