package di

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
