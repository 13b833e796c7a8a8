/*
 * Loads a season's match results for the match held by the parent match detail view model, and
 * publishes them as a title header followed by match rows. load reads a snapshot of the current
 * match's round, competition and tournament, and fetches matches through the API only. It then
 * sorts them, moves the current match and team to the front, pairs them with team crests and
 * prepends the header. Construction shows loading and starts the first refresh right away.
 */
package peltavio.results

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import data.source.FetchStrategy
import data.source.SourceUtils
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope
import repositories.ConfigRepository
import app.comparison.SectionHeaderItem as HeaderItem
import app.match.MatchItemMapper
import app.list.ListItem
import match.detail.MatchDetailViewModel as PeltaVioViewModel
import soccer.matches.MatchRepository
import io.reactivex.disposables.Disposable
import app.home.base.BaseViewModel

class ResultsViewModel(
    val peltaVioViewModel: PeltaVioViewModel,
    val seasonId: String
) : BaseViewModel<List<ListItem<*>>>() {

    /**
     * Resolved from Koin's root scope on first access, not at construction.
     */
    internal val teamNameFormatter: MatchItemMapper by lazy(TeamFormatterProvider(GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))

    val settings: ConfigRepository by lazy(SettingsProvider(GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))

    val resultsRepository: MatchRepository by lazy(ResultsRepositoryProvider(GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))

    init {
        contentState.showLoading()
        refresh(true)
    }

    override fun load(refresh: Boolean): Disposable {
        val peltaVioVM = peltaVioViewModel
        // Read once per load, so later live data changes only show after another load. A missing
        // round gives 0 here, and this value is used only for the title.
        val seasonNumber = peltaVioVM.matchLiveData.value?.matchInfo?.round?.roundNumber ?: 0
        val competitionName = peltaVioVM.matchLiveData.value?.matchInfo?.round?.roundName
        val settingsValue = peltaVioVM.matchLiveData.value?.matchInfo?.competition?.name
        val teamName = settingsValue ?: ""
        val yearStr = peltaVioVM.matchLiveData.value?.matchInfo?.competition?.tournament?.name
        // Shortens four-digit years, e.g. "2023/2024" becomes "23/24".
        val yearShort = (yearStr ?: "").split("/").map {
            if (it.length == 4) it.substring(2, 4) else it
        }
        val seasonYearStr = "${yearShort.getOrNull(0)}/${yearShort.getOrNull(1)}"
        // The fallback here is -1, so a missing round is sent below as null rather than 0.
        val seasonNumFromInfo = peltaVioVM.matchLiveData.value?.matchInfo?.round?.roundNumber ?: -1
        val managerId = peltaVioVM.matchLiveData.value?.matchInfo?.round?.roundId
        val matchId = peltaVioVM.matchLiveData.value?.matchId ?: ""
        val coachName = peltaVioVM.competitionData?.id ?: ""

        // A real round 0 is still sent as 0; only the -1 fallback becomes null.
        val dataSource = resultsRepository.getMatches(
            null,
            seasonId,
            if (seasonNumFromInfo >= 0) seasonNumFromInfo else null,
            managerId
        )
        // Matches are moved forward when their id equals the current match id, or when their home
        // or away team id equals the competition data id.
        val keyTransform = ResultsKeyTransform(matchId, coachName)
        // Sorting runs before the partition, and the partition keeps that sorted order within each
        // part.
        val matches = SourceUtils.fetch(dataSource, FetchStrategy.ONLY_API)
            .map { MatchListFilter(it) }
            .map { keyTransform(it) }
        val competitionTitle = peltaVioVM.competitionData?.slug ?: ""
        val cardMapper = ResultCardMapper(this)
        // The crests are looked up by the club team's slug. The slug is empty when no team is set.
        val cards = Observable.zip(matches, settings.loadTeamLogo(competitionTitle), ::Pair)
            .map { cardMapper(it) }
        // Each emission builds a new list with the title header at index 0, the position the
        // fragment's grid spans across both columns.
        val withHeader = cards.map { items ->
            val list = ArrayList<Any?>()
            // The title is the localized stage, a bullet, the competition name and the shortened
            // season, joined in that order.
            val title = teamNameFormatter.localizeStage(competitionName, seasonNumber) +
                " \u2022 " + teamName + " " + seasonYearStr
            list.add(HeaderItem(title))
            list.addAll(items)
            list.toList()
        }
        // Results are handled on the main thread. Any error in the chain switches to the error
        // state, and items that are not ListItem instances are dropped.
        return withHeader.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ contentState.showContent(it.filterIsInstance<ListItem<*>>()) }, { contentState.showError(null) })
    }

    private class SettingsProvider(private val scope: Scope) : () -> ConfigRepository {
        override fun invoke(): ConfigRepository = scope.get(ConfigRepository::class, null, null)
    }

    private class TeamFormatterProvider(private val scope: Scope) : () -> MatchItemMapper {
        override fun invoke(): MatchItemMapper = scope.get(MatchItemMapper::class, null, null)
    }

    private class ResultsRepositoryProvider(private val scope: Scope) : () -> MatchRepository {
        override fun invoke(): MatchRepository = scope.get(MatchRepository::class, null, null)
    }
}
