package app.di4

import app.comparison.PeltaVioComparisonViewModel
import app.home.base.HomeBaseViewModel
import app.lineup.LineupViewModel
import app.lineup2.LineupMapper
import app.lineup2.LineupTeamViewModel
import app.peltavio.stats.MatchStatsAdapter
import match.detail.MatchDetailViewModel
import app.selvino.PeltaVioViewModel
import peltavio.results.ResultsViewModel
import org.koin.dsl.module
import standings.StandingsViewModel

/**
 * Every binding below is a factory, so each injection builds a new instance and nothing is shared
 * between screens.
 */
internal object AppModule {
    val appModule = module {
        factory { LineupMapper() }
        factory { HomeBaseViewModel(get()) }
        factory { MatchDetailViewModel() }
        factory { MatchStatsAdapter() }
        factory { StandingsViewModel() }
        factory { ResultsViewModel() }
        factory { PeltaVioComparisonViewModel() }
        // The caller must pass the MatchDetailViewModel as a parameter at resolution time, since
        // the graph has no definition for it.
        factory { (matchDetail: MatchDetailViewModel) -> PeltaVioViewModel(matchDetail) }
        // Takes the same runtime parameter as the entry above, so both can be built around one
        // MatchDetailViewModel.
        factory { (matchDetail: MatchDetailViewModel) -> LineupViewModel(matchDetail) }
        factory { LineupTeamViewModel(get()) }
    }
}
