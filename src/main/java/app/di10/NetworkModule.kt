package app.di10

import app.format.CompetitionIcons
import app.competitions.TeamApi
import services.pair.ServicePair
import org.koin.dsl.bind
import org.koin.core.module.Module
import org.koin.dsl.module

object NetworkModule {

    val networkModule: Module = module {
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
        // the match centre's navigator: its links and live audio (ContentView), its toolbar's back (PeltaVioComponent)
        factory<ui.contract.ContentView> { app.navigation.TeamNavigator() } bind peltavio.PeltaVioComponent::class
        // the settings' navigators: the drawer's settings icon opens them, their notifications row the topics' dialog
        factory<app.presenter.ViewContract> { app.navigation.SecondaryNavigator() }
        factory<app.presenter.ClosableHost> { app.navigation.DialogNavigator() }
    }
}
