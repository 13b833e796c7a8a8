package app.lineup2

import app.home.base.BaseViewModel
import app.icons.PlayerItem
import app.icons.PlayerRole
import app.lineup.LineupViewModel
import app.stats2.PlayerClickListener
import banner.Banner
import cells.ListItem
import home.video.ObserverDispatcher
import lineup.ui.LineupFooterCell
import lineup.ui.LineupPlayerAdapter
import player.PlayerInfo
import sorting.PositionComparator
import translation.model.Vocabulary
import ui.contract.ContentView

/**
 * This builds one team's lineup cells, and isHomeTeam decides whether the home or away stats are
 * observed.
 */
class LineupTeamViewModel(
    private val peltaVioLineupsViewModel: LineupViewModel,
    private val isHomeTeam: Boolean,
    private val peltaVioNavigator: ContentView
) : BaseViewModel<List<ListItem<*>>>(), PlayerClickListener {

    /**
     * This holds the total vertical scroll of this page, which LineupFragment updates and writes
     * back into the shared tab index.
     */
    var scrollOffset: Int = 0

    /**
     * The scope is taken when the view model is created, but Vocabulary is resolved only on first
     * use.
     */
    private val repositoryLazy: Lazy<Vocabulary> = org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.b<Vocabulary>(null, Vocabulary::class, null) }
    }

    /**
     * Every PlayerRole is listed, so the filter in buildCells keeps each player whose position is
     * one of them.
     */
    private val visiblePositions = PlayerRole.values().toList()

    private val lineupRepositoryLazy: Lazy<LineupMapper> = org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.b<LineupMapper>(null, LineupMapper::class, null) }
    }

    private val changeObserver = ObserverDispatcher(this, 2)

    /**
     * Observation starts at construction, and unobserveLineups must remove the same observer from
     * the same stream.
     */
    init {
        when (isHomeTeam) {
            true -> {
                peltaVioLineupsViewModel.homeStats.f(changeObserver)
            }
            else -> {
                peltaVioLineupsViewModel.awayStats.f(changeObserver)
            }
        }
    }

    /**
     * Players are filtered by role, grouped, ordered by group, and each group is followed by a
     * footer.
     */
    fun buildCells(lineup: List<PlayerItem>?): ArrayList<ListItem<*>> {
        val cells = if (lineup != null) {
            val playerItems = ArrayList<PlayerItem>()
            for (element in lineup) {
                val position = element.position
                if (visiblePositions.contains(position)) {
                    playerItems.add(element)
                }
            }
            // Grouping keeps first-seen order, so [GK, DF, GK] gives GK with 2 players and DF with
            // 1 before sorting.
            val groups = LinkedHashMap<PlayerRole, ArrayList<PlayerItem>>()
            for (element in playerItems) {
                val positionLocaleName = element.position
                val positionLocalePlayers = groups.getOrPut(positionLocaleName) { ArrayList() }
                positionLocalePlayers.add(element)
            }
            // The order of the groups comes from PositionComparator, not from the order of the
            // input.
            val groups1 = groups.toSortedMap(PositionComparator(1))
            val result = ArrayList<ListItem<*>>()
            for (entryPosition in groups1.entries) {
                val playerUi = ArrayList<ListItem<*>>()
                val localePlayers = entryPosition.value
                val localePlayersUi = ArrayList<ListItem<*>>(localePlayers.size)
                for (playerItem in localePlayers) {
                    // Each player is copied field by field, so the mapper gets a new PlayerItem,
                    // never the input instance.
                    localePlayersUi.add(
                        element = LineupPlayerAdapter(
                            item = lineupRepositoryLazy.value.toPlayerUiModel(
                                playerItem = PlayerItem(
                                    playerId = playerItem.playerId,
                                    name = playerItem.name,
                                    shirtNumber = playerItem.shirtNumber,
                                    icon = playerItem.icon,
                                    goals = playerItem.goals,
                                    ownGoals = playerItem.ownGoals,
                                    yellowCards = playerItem.yellowCards,
                                    redCards = playerItem.redCards,
                                    isSubstitutedIn = playerItem.isSubstitutedIn,
                                    isSubstitutedOut = playerItem.isSubstitutedOut,
                                    subPlayerName = playerItem.subPlayerName,
                                    subTime = playerItem.subTime,
                                    lineupPosition = playerItem.lineupPosition,
                                    position = playerItem.position,
                                    selfUrl = playerItem.selfUrl,
                                    teamId = playerItem.teamId,
                                    optaTeamId = playerItem.optaTeamId
                                )
                            ),
                            listener = this@LineupTeamViewModel
                        )
                    )
                }
                playerUi.addAll(localePlayersUi)
                // Every group, the last one included, ends with a footer, and all footers share
                // one id and one layout.
                playerUi.add(
                    LineupFooterCell(
                        id = R.layout.item_lineup_footer.toString(),
                        item = Unit,
                        layoutRes = R.layout.item_lineup_footer
                    )
                )
                result.addAll(playerUi)
            }
            result
        } else {
            null
        }
        return cells as ArrayList<ListItem<*>>
    }

    /**
     * Player clicks, external links and video links have no effect on this screen.
     */
    override fun onClickEvent(playerClicked: PlayerInfo?) {
    }

    override fun onExternalLink(link: String) {
    }

    override fun openTeamLink(url: String, optaId: String, teamId: String) {
        // If there is no team name, the title falls back to an empty string.
        peltaVioNavigator.showArticle(
            url = url,
            optaId = optaId,
            objectId = teamId,
            title = peltaVioLineupsViewModel.peltaVioViewModel.team?.name ?: ""
        )
    }

    override fun onVideoLink(link: String) {
    }

    /**
     * This list never shows an empty-state banner.
     */
    override fun provideEmptyItem(isVisible: Boolean): Banner? = null

    override fun unobserveLineups() {
        // This must mirror the init block, so the observer is removed from the stream it was added
        // to.
        when (isHomeTeam) {
            true -> {
                peltaVioLineupsViewModel.homeStats.j(changeObserver)
            }
            else -> {
                peltaVioLineupsViewModel.awayStats.j(changeObserver)
            }
        }
    }
}
