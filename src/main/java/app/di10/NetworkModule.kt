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
        // The home flow's navigator (HomeViewModelFactory resolves it) waits to be bound until the home cells bind: with it
        // the home page loads its tabs, and their cells cast to bindings whose cases in com.jalleria.home's
        // DataBinderMapperImpl still stand in block comments (the videos header's next; README, the start).
        // factory<app.stats.StatsComponent> { app.navigation.MainNavigator() }
        factory<app.control.PlayerControl> { app.navigation.ContentNavigator() }
        // the settings' navigators: the drawer's settings icon opens them, their notifications row the topics' dialog
        factory<app.presenter.ViewContract> { app.navigation.SecondaryNavigator() }
        factory<app.presenter.ClosableHost> { app.navigation.DialogNavigator() }
    }
}
