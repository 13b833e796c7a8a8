package app.stats

import app.category.VideoProvider
import app.competitions.Team
import app.navigation4.BaseContentView
import app.search.state.CategoryType
import app.search.state.ScreenType
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import tabs.MatchTabItem.MatchTabType

/**
 * The main flow's navigator (app.navigation.MainNavigator): what the home screens open. Its
 * importers name it under several packages (stats., app.navigator., app.home2. …); this is the one.
 */
interface StatsComponent : BaseContentView {
    fun openVideo(video: VideoEntity)

    fun openVideoBySlug(videoSlug: String, videoType: VideoProvider, assetName: String?)

    fun openPeltaVio(matchSlug: String, matchNumber: String?, tab: MatchTabType, isLive: Boolean)

    fun openWebUrl(url: String)

    fun openNewsList(screenType: ScreenType)

    fun openStory(story: StoryEntity)

    fun openStandings(competitionId: String, teamSlug: String)

    fun openNewsStory(slug: String, culture: String?)

    fun openTeams()

    /** The teams screen on the first team (a search suggestion of it). */
    fun openFirstTeam()

    fun openVideosList(screenType: ScreenType)

    fun openGalleryDetails(galleryName: String, title: String?)

    fun openGallery(screenType: ScreenType)

    fun openWebLink(url: String)

    fun openCategoryNews(categoryType: CategoryType)

    fun openHome()

    fun openCalendar(competitionId: String, team: Team)

    fun openWebPage(url: String)

    fun openSearchPage()
}
