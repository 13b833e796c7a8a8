package app.di11

import android.app.Application
import app.album.mapping.AlbumItemMapper
import app.feed.ui.CellMapperConfig
import app.feed.ui.ContentItemMapper
import app.feed.ui.HeaderUiMapper
import app.home3.MatchHeaderFormatter
import app.home3.MatchRowFactory
import app.list.LanguagesMapper
/*
import app.list.ListItemFactory
*/
import app.list.ListViewModel
import app.matches.SoccerDependencies
import app.matches.TimeWindow
import app.menu.MenuDependencies
import app.news2.MediumNewsMapperHolder
import app.notifications.ui.NotificationSettingsState
import app.notifications.ui.NotificationsSimpleViewModel
import app.notifications.ui.NotificationsViewModel
/*
import app.config2.ExactTime
*/
import app.distribution.loader.DistributionItemLoader
import app.video.carousel.SmallVideoMapperHolder
/*
import app.video.carousel.VideoCarouselMapper
*/
import com.jalleria.home.news.HomeNewsViewModel
/*
import com.jalleria.home.promo.PromoViewModel
*/
import distribution.DistributionLoader
import soccer.matches.MatchesRepositories
import org.koin.dsl.module
import com.jalleria.R

object AppModules {

    /**
     * Each get() infers its type from the constructor parameter it fills, and the argument names
     * only label it. Renaming a parameter does not change what is injected.
     */
    val module = module {
        factory { AlbumItemMapper(dateTimeMapper = get(), vocabulary = get()) }

        factory {
            ContentItemMapper(
                dateMapper = get(), vocabulary = get(),
            )
        }

        factory {
            MediumNewsMapperHolder(
                mediumNewsUIMapper = get(),
            )

        }

        factory { HeaderUiMapper(vocabulary = get()) }

        factory {
            SmallVideoMapperHolder(
                smallVideoUiMapper = get(),
            )
        }

        // the news screen's listener (the parameter) and mappers: ReportViewModelFactory builds it
        factory<CellMapperConfig> { params -> ReportViewModelFactory.INSTANCE(this, params) }

        // The videos tab's carousel mapper takes its click listener (the view model) as the definition's parameter.
        factory { params -> SettingsViewModelFactory.INSTANCE(this, params) }

        // the calendar cells' mapper (HomeMatchMapper): DetailViewModelFactory resolves its eight arguments
        factory { params -> DetailViewModelFactory.INSTANCE(this, params) }

        // These arguments are positional, so their types follow the constructor's parameter order.
        // HomeViewModelFactory takes the cells' click listener (HomeParams) as the definition's parameter.
        factory { params -> HomeViewModelFactory.INSTANCE(this, params) }

        // The settings flag is read from resources every time a MatchRowFactory is created. It
        // uses the same boolean resource as testMode in NotificationSettingsState, so the two
        // always agree.
        factory {
            MatchRowFactory(
                localeManager = get(),
                matchUiMapper = get(),
                vocabulary = get(), liveAudioDisabled = get<Application>().resources.getBoolean(R.bool.isTabletLayout)
            )
        }

        /* (ExactTime is an interface: RepositoryModule registers it as ServerClock)
        factory { ExactTime() }
        */

        factory {
            DistributionLoader(distributionRepository = get())
        }

        factory {
            DistributionItemLoader(repository = get())
        }

        // Arguments are resolved in this order and passed to the constructor by name
        factory {
            SoccerDependencies(
                soccerRepository = get(),
                getMatchesInteractor = get(),
                configureCalendarInteractor = get(),
                teamsRepository = get(),
                distributionRepository = get()
            )
        }

        // This TimeWindow is also what SoccerDependencies receives as timeWindow.
        factory { TimeWindow(get()) }

        // SoccerDependencies receives this object and also asks for the element and match
        // repositories directly.
        factory {
            MatchesRepositories(
                distributionRepository = get(),
                soccerRepository = get(),
            )
        }

        factory { MatchHeaderFormatter(localeManager = get(), matchUiMapper = get()) }

        factory {
            MenuDependencies(
                navigationMapper = get(),
                vocabulary = get()
            )
        }

        /* (no class ListItemFactory in the tree; nothing resolves it)
        factory {
            ListItemFactory()
        }
        */

        // isEnabled and isStadium come from two different boolean resources. isStadium shares its
        // resource with MatchRowFactory.settings.
        factory {
            NotificationSettingsState(
                vocabulary = get(),
                isEnabled = get<Application>().resources.getBoolean(R.bool.isLandscapeLayout),
                isStadium = get<Application>().resources.getBoolean(R.bool.isTabletLayout)
            )
        }

        // Both arguments are supplied by the caller as definition parameters
        factory { params ->
            HomeNewsViewModel(
                navigator = params[0],
                structure = params[1]
            )
        }

        // The promo tab's view model takes its page's SectionPresenter as the definition's parameter.
        factory { params -> PromoViewModelFactory.INSTANCE(this, params) }

        // This is the only single definition in the module; every other entry uses factory.
        single {
            LanguagesMapper()
        }

        // the settings list's mapper, which SettingsViewModel resolves beside LanguagesMapper
        single { app.list.SettingsMapper() }

        factory {
            NotificationsViewModel()
        }

        factory {
            NotificationsSimpleViewModel()
        }

        factory {
            ListViewModel(
                /* (another generation's arguments: this ListViewModel takes none)
                menuRepository = get(),
                newsRepository = get(),
                distributionLoader = get(),
                sponsorsRepository = get(),
                elementsList = get(),
                mediaRepository = get()
                */
            )
        }

        // The settings screen's environment (its app-version line adds the version code in a test environment)
        factory { config.AppEnvironment() }
    }
}
