package app.di10

import app.format.CompetitionIcons
import app.competitions.TeamApi
import com.google.android.gms.internal.pal.J_2
import services.pair.ServicePair

object NetworkModule {

    val networkModule: Qg.a_2 = J_2.j {
        single<ServicePair>(definition = RetrofitProviderFactory)
        single<TeamApi>(definition = RepositoryFactory)
        single { CompetitionIcons(get<android.app.Application>()) }
        factory<appnavigation.AppNavigator> { appnavigation.MainScreenNavigator() }
        factory<app.navigation.PlayerDetailsPresenter> { app.navigation.PlayerNavigator() }
        factory<app.webnav.WebNavigator> { app.webnav.WebPageNavigator() }
        factory<profile.ProfileNavigation> { app.navigation.ProfileNavigator() }
        factory<app.videos.VideosComponent> { app.navigation.VideoNavigator() }
        factory<app.stats.StatsComponent> { app.navigation.MainNavigator() }
        factory<app.control.PlayerControl> { app.navigation.ContentNavigator() }
    }
}
