package app.di11

import android.app.Application
import app.album.mapping.AlbumItemMapper
import app.feed.ui.CellMapperConfig
import app.feed.ui.ContentItemMapper
import app.feed.ui.HeaderUiMapper
import app.home3.HomeMatchMapper
import app.home3.MatchHeaderFormatter
import app.home3.MatchListDependencies
import app.home3.MatchRowFactory
import app.list.LanguagesMapper
import app.list.ListItemFactory
import app.list.ListViewModel
import app.matches.SoccerDependencies
import app.matches.TimeWindow
import app.menu.MenuDependencies
import app.news2.MediumNewsMapperHolder
import app.notifications.ui.NotificationSettingsState
import app.notifications.ui.NotificationsSimpleViewModel
import app.notifications.ui.NotificationsViewModel
import app.config2.ExactTime
import app.distribution.loader.DistributionItemLoader
import app.video.carousel.SmallVideoMapperHolder
import app.video.carousel.VideoCarouselMapper
import com.google.android.gms.internal.pal.J_2
import com.jalleria.home.news.HomeNewsViewModel
import com.jalleria.home.promo.PromoViewModel
import distribution.DistributionLoader
import soccer.matches.MatchesRepositories

object AppModules {

    /**
     * Each get() infers its type from the constructor parameter it fills, and the argument names
     * only label it. Renaming a parameter does not change what is injected.
     */
    val module = J_2.j {
        factory { AlbumItemMapper(formatter = get(), vocabulary = get()) }

        factory {
            ContentItemMapper(
                content = get(),
            )
        }

        factory {
            MediumNewsMapperHolder(
                content = get(),
            )

        }

        factory { HeaderUiMapper(getNextTeamSingleUseCase = get(), calendarItemsRepo = get()) }

        factory {
            SmallVideoMapperHolder(
                content = get(),
                language = get()
            )
        }

        factory { CellMapperConfig() }

        // The videos tab's carousel mapper takes its click listener (the view model) as the definition's parameter.
        factory { params -> SettingsViewModelFactory.INSTANCE(this, params) }

        factory {
            HomeMatchMapper(repository = get(), albumItemMapper = get(), mapper = get())
        }

        // These arguments are positional, so their types follow the constructor's parameter order.
        factory { MatchListDependencies(get(), get()) }

        // The settings flag is read from resources every time a MatchRowFactory is created. It
        // uses the same boolean resource as testMode in NotificationSettingsState, so the two
        // always agree.
        factory {
            MatchRowFactory(
                language = get(),
                matchItemMapper = get(),
                vocabulary = get(), settings = get<Application>().resources.getBoolean(2131034118)
            )
        }

        factory { ExactTime() }

        factory {
            DistributionLoader(repository = get())
        }

        factory {
            DistributionItemLoader(repository = get())
        }

        // Arguments are resolved in this order and passed to the constructor by name
        factory {
            SoccerDependencies(
                matchRepository = get(),
                matchesRepositories = get(),
                timeWindow = get(),
                teamApi = get(),
                elementRepository = get()
            )
        }

        // This TimeWindow is also what SoccerDependencies receives as timeWindow.
        factory { TimeWindow(get()) }

        // SoccerDependencies receives this object and also asks for the element and match
        // repositories directly.
        factory {
            MatchesRepositories(
                elementRepository = get(),
                matchRepository = get(),
            )
        }

        factory { MatchHeaderFormatter(formatter = get(), mapper = get()) }

        factory {
            MenuDependencies(
                navigationMapper = get(),
                vocabulary = get()
            )
        }

        factory {
            ListItemFactory()
        }

        // isEnabled and isStadium come from two different boolean resources. isStadium shares its
        // resource with MatchRowFactory.settings.
        factory {
            NotificationSettingsState(
                vocabulary = get(),
                isEnabled = get<Application>().resources.getBoolean(2131034119),
                isStadium = get<Application>().resources.getBoolean(2131034118)
            )
        }

        // Both arguments are supplied by the caller as definition parameters
        factory { params ->
            HomeNewsViewModel(
                content = params[0],
                headerUiMapper = params[1]
            )
        }

        // The promo tab's view model takes its page's SectionPresenter as the definition's parameter.
        factory { params -> PromoViewModelFactory.INSTANCE(this, params) }

        // This is the only single definition in the module; every other entry uses factory.
        single {
            LanguagesMapper()
        }

        factory {
            NotificationsViewModel()
        }

        factory {
            NotificationsSimpleViewModel()
        }

        factory {
            ListViewModel(
                menuRepository = get(),
                newsRepository = get(),
                distributionLoader = get(),
                sponsorsRepository = get(),
                elementsList = get(),
                mediaRepository = get()
            )
        }
    }
}
