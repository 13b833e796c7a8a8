package app.di4

import match.detail.MatchDetailViewModel
import app.selvino.PeltaVioViewModel
import org.koin.dsl.module

/**
 * Every binding below is a factory, so each injection builds a new instance and nothing is shared
 * between screens.
 */
internal object AppModule {
    val appModule = module {
        // LineupMapper (LocalDataSourceDefinition) waits on the lineups part; HomeBaseViewModel (LocalStoreDefinition) is absent
        factory(definition = FragmentStateDefinition)
        factory(definition = ViewStateDefinition)
        factory(definition = CredentialsDefinition)
        factory(definition = SessionDefinition)
        factory(definition = ListDefinition)
        // The caller must pass the MatchDetailViewModel as a parameter at resolution time, since
        // the graph has no definition for it.
        factory { (matchDetail: MatchDetailViewModel) -> PeltaVioViewModel(matchDetail) }
        // Takes the same runtime parameter as the entry above, so both can be built around one
        // MatchDetailViewModel.
        // LineupViewModel(matchDetail) and LineupTeamViewModel (BooleanFlagDefinition) wait on the lineups part
    }
}
