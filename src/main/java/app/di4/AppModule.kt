package app.di4

import app.lineup.LineupViewModel
import match.detail.MatchDetailViewModel
import app.selvino.PeltaVioViewModel
import org.koin.dsl.module

/**
 * Every binding below is a factory, so each injection builds a new instance and nothing is shared
 * between screens.
 */
internal object AppModule {
    // KoinSetup's ComponentModule: the match centre's model and its tabs' models on it; the models that take the
    // screen's values are built by the definitions beside this file (their constructors' parameters)
    val appModule = module {
        factory(definition = LocalDataSourceDefinition)
        // (HomeBaseViewModel's LocalStoreDefinition stays out: app.home.base.HomeBaseViewModel is absent)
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
        factory { (matchDetail: MatchDetailViewModel) -> LineupViewModel(matchDetail) }
        factory(definition = BooleanFlagDefinition)
    }
}
