package di

import app.match.MatchItemMapper
import app.dorvania.GoalFormatter
import app.standings.StandingsMapper
import com.google.android.gms.internal.pal.J_2
import app.di4.FragmentStateDefinition
import match.detail.MatchDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel

object DiModules {
    val module: Qg.a_2 = J_2.j {
        factory<MatchItemMapper>(definition = ScreenViewModelFactory)
        factory<StandingsMapper>(definition = SimpleServiceFactory)
        factory<GoalFormatter>(definition = WrapperServiceFactory)
        // the match centre's view model, with the screen's match slug, team, audio autostart and fragment
        viewModel<MatchDetailViewModel>(definition = FragmentStateDefinition)
    }
}
