package di

import app.match.MatchItemMapper
import app.dorvania.GoalFormatter
import app.standings.StandingsMapper
import com.google.android.gms.internal.pal.J_2
import org.koin.core.module.Module

object DiModules {
    val module: Module = J_2.j {
        factory<MatchItemMapper>(definition = ScreenViewModelFactory)
        factory<StandingsMapper>(definition = SimpleServiceFactory)
        factory<GoalFormatter>(definition = WrapperServiceFactory)
    }
}
