package di

import app.di4.CredentialsDefinition
import app.di4.ListDefinition
import app.di4.SessionDefinition
import app.di4.ViewStateDefinition
import app.match.MatchItemMapper
import app.dorvania.GoalFormatter
import app.standings.StandingsMapper
import com.google.android.gms.internal.pal.J_2
import app.di4.BooleanFlagDefinition
import app.di4.FragmentStateDefinition
import app.di4.LocalDataSourceDefinition
import app.lineup.LineupViewModel
import app.lineup2.LineupMapper
import app.lineup2.LineupTeamViewModel
import match.detail.MatchDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel

object DiModules {
    val module: Qg.a_2 = J_2.j {
        // the match centre's tabs (statistics, comparison) and its match info pages (standings, results), on its model
        viewModel(definition = ViewStateDefinition)
        viewModel(definition = ListDefinition)
        viewModel(definition = CredentialsDefinition)
        viewModel(definition = SessionDefinition)
        factory<MatchItemMapper>(definition = ScreenViewModelFactory)
        factory<StandingsMapper>(definition = SimpleServiceFactory)
        factory<GoalFormatter>(definition = WrapperServiceFactory)
        // the match centre's view model, with the screen's match slug, team, audio autostart and fragment
        viewModel<MatchDetailViewModel>(definition = FragmentStateDefinition)
        // the match centre's lineups: the formation mapper, the tab's model on the match centre's, each team's page
        factory<LineupMapper>(definition = LocalDataSourceDefinition)
        viewModel { (matchDetail: MatchDetailViewModel) -> LineupViewModel(matchDetail) }
        viewModel<LineupTeamViewModel>(definition = BooleanFlagDefinition)
    }
}
