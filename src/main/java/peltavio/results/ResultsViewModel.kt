package peltavio.results

import G2.r_2
import org.koin.core.context.GlobalContext as a_2
import Pf.q_2
import org.koin.core.scope.Scope as b_2
import app.config2.ConfigRepository
import extensions.subscribeWithState
import header.HeaderItem
import app.match.MatchItemMapper
import list.ListItem
import app.selvino.PeltaVioViewModel
import network.toApiResult
import soccer.matches.MatchRepository
import rf.c_2
import app.home.base.BaseViewModel

class ResultsViewModel(
    val peltaVioViewModel: PeltaVioViewModel,
    val seasonId: String
) : BaseViewModel<List<ListItem<*>>>() {

    val teamNameFormatter: MatchItemMapper by lazy(TeamFormatterProvider(a_2.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))

    val settings: ConfigRepository by lazy(SettingsProvider(a_2.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))

    val resultsRepository: MatchRepository by lazy(ResultsRepositoryProvider(a_2.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))

    /**
     * The lazy delegates are declared above this block, so they already exist when reload calls
     * load.
     */
    init {
        state.clear()
        reload(true)
    }

    override fun load(refresh: Boolean): c_2 {
        val peltaVioVM = peltaVioViewModel
        val seasonNumber = peltaVioVM.match.value?.info?.competition?.matchDay ?: 0
        val competitionName = peltaVioVM.match.value?.info?.competition?.name
        val settingsValue = peltaVioVM.match.value?.info?.season?.name
        val teamName = settingsValue ?: ""
        val yearStr = peltaVioVM.match.value?.info?.season?.period?.years
        // Shortens four-digit years, e.g. "2023/2024" becomes "23/24".
        val yearShort = (yearStr ?: "").split("/").map {
            if (it.length == 4) it.substring(2, 4) else it
        }
        val seasonYearStr = "${yearShort.getOrNull(0)}/${yearShort.getOrNull(1)}"
        // -1 marks an absent match day, so null is sent instead of 0. The title's seasonNumber
        // defaults to 0 instead.
        val seasonNumFromInfo = peltaVioVM.match.value?.info?.competition?.matchDay ?: -1
        val managerId = peltaVioVM.match.value?.info?.competition?.id
        val matchId = peltaVioVM.match.value?.id ?: ""
        val coachName = peltaVioVM.team?.id ?: ""

        val dataSource = resultsRepository.getResults(
            null,
            seasonId,
            if (seasonNumFromInfo >= 0) seasonNumFromInfo else null,
            managerId
        )
        val keyTransform = ResultsKeyTransform(matchId, coachName)
        // MatchListFilter runs before keyTransform, so the transform receives the already sorted
        // list.
        val matches = dataSource.toApiResult(errorMapper())
            .map { MatchListFilter(it) }
            .map { keyTransform(it) }
        val competitionTitle = peltaVioVM.competition?.id ?: ""
        val cardMapper = ResultCardMapper(this)
        // Config is looked up by competition id. The id is empty when no competition is set.
        val cards = r_2.o(matches, settings.getConfig(competitionTitle))
            .map { cardMapper(it) }
        val withHeader = cards.map { items ->
            val list = ArrayList<Any?>()
            // Title layout: the formatted competition part, " • ", the season name, a space, then
            // short years such as "23/24".
            val title = teamNameFormatter.formatTitle(competitionName, seasonNumber) +
                " \u2022 " + teamName + " " + seasonYearStr
            // The header must be at position 0, because the fragment's span lookup gives position
            // 0 the full row.
            list.add(HeaderItem(title))
            list.addAll(items)
            q_2.f0(list)
        }
        return withLoading(withHeader).subscribeWithState(state, refresh)
    }

    private class SettingsProvider(private val scope: b_2) : () -> ConfigRepository {
        override fun invoke(): ConfigRepository = scope.get(ConfigRepository::class, null, null)
    }

    private class TeamFormatterProvider(private val scope: b_2) : () -> MatchItemMapper {
        override fun invoke(): MatchItemMapper = scope.get(MatchItemMapper::class, null, null)
    }

    private class ResultsRepositoryProvider(private val scope: b_2) : () -> MatchRepository {
        override fun invoke(): MatchRepository = scope.get(MatchRepository::class, null, null)
    }
}
