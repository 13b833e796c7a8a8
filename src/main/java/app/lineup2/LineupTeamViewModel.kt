/*
 * Turns one team's players into list rows and opens a player's page when a row is tapped. At
 * construction it registers changeObserver on the shared model's homeStats or awayStats, chosen by
 * isHomeTeam, and onCleared removes it from the same one. buildCells filters players, groups them
 * by role and orders the groups. It maps each player through the lazily resolved LineupMapper and
 * ends each role group with a divider row. scrollOffset is written by the fragment's scroll
 * listener and read back when the page resumes.
 */
package app.lineup2

import app.home.base.BaseViewModel
import app.icons.PlayerItem
import app.icons.PlayerRole
import app.lineup.LineupViewModel
import app.distribution.photos.UrlBuilder
import com.jalleria.teams.playerUrl
import app.stats2.PlayerClickListener
import app.blocks.BannerBlock as Banner
import com.jalleria.R
import io.reactivex.disposables.Disposable
import app.list.ListItem
import home.video.ObserverDispatcher
import lineup.ui.LineupFooterCell
import lineup.ui.LineupPlayerAdapter
import app.teams.models.PlayerInfo
import sorting.PositionComparator
import translation.model.Vocabulary
import ui.contract.ContentView

class LineupTeamViewModel(
    val peltaVioLineupsViewModel: LineupViewModel,
    val isHomeTeam: Boolean,
    private val peltaVioNavigator: ContentView
) : BaseViewModel<List<ListItem<*>>>(), PlayerClickListener {

    /**
     * Sum of this list's vertical scroll deltas, held here rather than in the fragment so it
     * outlives the view.
     */
    var scrollOffset: Int = 0

    /**
     * The Koin root scope is looked up at construction, but Vocabulary is only resolved on the
     * first read of value.
     */
    val repositoryLazy: Lazy<Vocabulary> = org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.get<Vocabulary>(Vocabulary::class, null, null) }
    }

    /**
     * buildCells keeps only players whose position is one of these roles.
     */
    private val visiblePositions = PlayerRole.values().toList()

    /**
     * Resolved from the root scope on first use inside buildCells.
     */
    val lineupRepositoryLazy: Lazy<LineupMapper> = org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.get<LineupMapper>(LineupMapper::class, null, null) }
    }

    /**
     * Kept in a field so unobserveLineups can remove the same instance it registered.
     */
    private val changeObserver = ObserverDispatcher(this, 2)

    /**
     * observeForever isn't bound to a lifecycle, so the registration stays until unobserveLineups.
     * isHomeTeam is a val, so both places pick the same LiveData.
     */
    init {
        when (isHomeTeam) {
            true -> {
                peltaVioLineupsViewModel.homeStats.observeForever(changeObserver)
            }
            else -> {
                peltaVioLineupsViewModel.awayStats.observeForever(changeObserver)
            }
        }
    }

    /**
     * Returns an empty list for null. Players are grouped by role in first-seen order, then the
     * groups are reordered by PositionComparator(1). Each group yields one row per player followed
     * by one divider. Example: goalkeeper A and defenders B and C give A, divider, B, C, divider
     * when the comparator ranks goalkeepers first.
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
            val groups = LinkedHashMap<PlayerRole, ArrayList<PlayerItem>>()
            for (element in playerItems) {
                val positionLocaleName = element.position
                val positionLocalePlayers = groups.getOrPut(positionLocaleName) { ArrayList() }
                positionLocalePlayers.add(element)
            }
            // A sorted map merges keys that compare equal, so the comparator has to rank distinct
            // roles apart or one group's players replace another's.
            val groups1 = groups.toSortedMap(PositionComparator(1))
            val result = ArrayList<ListItem<*>>()
            for (entryPosition in groups1.entries) {
                val playerUi = ArrayList<ListItem<*>>()
                val localePlayers = entryPosition.value
                val localePlayersUi = ArrayList<ListItem<*>>(localePlayers.size)
                for (playerItem in localePlayers) {
                    // Each row wraps a field-by-field copy of the player mapped by LineupMapper,
                    // with this model as click listener so taps reach its PlayerClickListener
                    // methods.
                    localePlayersUi.add(
                        element = LineupPlayerAdapter(
                            item = lineupRepositoryLazy.value.toPlayerUiModel(
                                player = PlayerItem(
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
                            playerClickListener = this@LineupTeamViewModel
                        )
                    )
                }
                playerUi.addAll(localePlayersUi)
                // The divider's id is its layout resource number as text, the same for every
                // group.
                playerUi.add(
                    LineupFooterCell(
                        id = R.layout.match_center_position_divider_item.toString(),
                        item = Unit,
                        layoutRes = R.layout.match_center_position_divider_item
                    )
                )
                result.addAll(playerUi)
            }
            result
        } else {
            ArrayList<ListItem<*>>()
        }
        return cells as ArrayList<ListItem<*>>
    }

    fun onClickEvent(playerClicked: PlayerInfo?) {
    }

    fun onExternalLink(link: String) {
    }

    fun openTeamLink(url: String, optaId: String, teamId: String) {
        // The competition name falls back to an empty string when competitionData is null.
        peltaVioNavigator.showArticle(
            url,
            optaId,
            teamId,
            peltaVioLineupsViewModel.peltaVioViewModel.competitionData?.name ?: ""
        )
    }

    /** A lineup row's tap (LineupPlayerAdapter): the player's page on the content API, by his slug, as the squad's rows open it. */
    override fun onStatsClicked(url: String, optaId: String, teamId: String) = openTeamLink(urls.value.playerUrl(url), optaId, teamId)

    /**
     * Declared below onStatsClicked, but the Lazy is built during construction, so it exists
     * before any click arrives. UrlBuilder itself is resolved on the first click.
     */
    private val urls: Lazy<UrlBuilder> = org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
        .let { scope -> lazy { scope.get<UrlBuilder>(UrlBuilder::class, null, null) } }

    fun onVideoLink(link: String) {
    }

    /** The rows come from the lineups model (ObserverDispatcher kind 2), which this page follows. */
    override fun load(refresh: Boolean): Disposable? = null

    /**
     * Removes the forever observer first, so the shared lineups model, owned by the parent
     * fragment, no longer calls into this cleared model.
     */
    override fun onCleared() {
        unobserveLineups()
        super.onCleared()
    }

    fun provideEmptyItem(isVisible: Boolean): Banner? = null

    /**
     * Safe to call more than once, since removing an observer that isn't registered does nothing.
     */
    fun unobserveLineups() {
        when (isHomeTeam) {
            true -> {
                peltaVioLineupsViewModel.homeStats.removeObserver(changeObserver)
            }
            else -> {
                peltaVioLineupsViewModel.awayStats.removeObserver(changeObserver)
            }
        }
    }
}
