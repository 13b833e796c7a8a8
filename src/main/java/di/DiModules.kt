package di

import app.match.MatchItemMapper
import app.dorvania.GoalFormatter
import app.standings.StandingsMapper
import com.google.android.gms.internal.pal.J_2

object DiModules {
    val module: Qg.a_2 = J_2.j {
        factory<MatchItemMapper>(definition = ScreenViewModelFactory)
        factory<StandingsMapper>(definition = SimpleServiceFactory)
        factory<GoalFormatter>(definition = WrapperServiceFactory)
    }
}
