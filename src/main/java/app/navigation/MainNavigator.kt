/*
 * Turns StatsComponent's open requests into moves out of the NavMain graph. Each method runs one
 * navigate call inside navigateSafely, pairing an action id with the arguments its destination
 * needs. Arguments come either from a destination's own builder (video, web, match centre, teams,
 * gallery details) or from a Bundle filled inline under string keys such as screen_type, story or
 * competition_id. The class keeps no fields of its own, so each call stands alone and calls may
 * come in any order.
 */
package app.navigation

import android.net.Uri
import android.os.Bundle
import app.category.VideoProvider
import app.competitions.Team
import tabs.MatchTabItem.MatchTabType as PeltaVioTab
import app.navigation4.NavigationFragmentBase
import app.search.state.CategoryType
import app.search.state.ScreenType
import app.stats.StatsComponent
import app.telemetry.withAppView
import com.jalleria.R
import com.jalleria.club.VideoActivity
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.peltavio.PeltaVioFragment
import app.teams.TeamSection
import com.jalleria.teams.TeamsFragment
import com.jalleria.web.WebFragment

class MainNavigator : NavigationFragmentBase(), StatsComponent {
    /**
     * Same action and builder as openVideoBySlug, with slug and type taken from the entity and
     * null passed as the asset name.
     */
    override fun openVideo(video: VideoEntity) {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_NavVideos,
                VideoActivity.VideoArgs.createArguments(video.slug, video.videoType, null),
            )
        }
    }

    override fun openVideoBySlug(videoSlug: String, videoType: VideoProvider, assetName: String?) {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_NavVideos,
                VideoActivity.VideoArgs.createArguments(videoSlug, videoType, assetName),
            )
        }
    }

    /**
     * openWebLink builds the same arguments for the same action, and openWebPage differs only by
     * rewriting the URL first.
     */
    override fun openWebUrl(url: String) {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_NavWeb,
                WebFragment.WebFragmentArgs.createArgs(url),
            )
        }
    }

    override fun openPeltaVio(
        matchSlug: String,
        matchNumber: String?,
        tab: PeltaVioTab,
        isLive: Boolean
    ) {
        navigateSafely {
            // newArguments takes matchNumber before matchSlug, the reverse of this method's
            // parameter order, so the positional order here has to follow the builder's.
            navigate(
                R.id.action_NavMain_to_NavPeltaVio,
                PeltaVioFragment.ArgsBuilder.newArguments(
                    matchNumber,
                    matchSlug,
                    tab,
                    isLive
                )
            )
        }
    }

    /**
     * The screen_type key is also filled by openVideosList, openGallery and openCategoryNews, so
     * renaming it means changing the reading side of every one of those destinations.
     */
    override fun openNewsList(screenType: ScreenType) {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_NavNewsHome,
                Bundle().apply { putSerializable("screen_type", screenType) },
            )
        }
    }

    /**
     * openStory and openNewsStory reach the same details destination with different keys: a whole
     * serialized story here, or a slug and culture there.
     */
    override fun openStory(story: StoryEntity) {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_NavNewsDetails,
                Bundle().apply { putSerializable("story", story) }
            )
        }
    }

    override fun openStandings(competitionId: String, teamSlug: String) {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_NavStandings,
                Bundle().apply {
                    putString("competition_id", competitionId)
                    putString("team_slug", teamSlug)
                }
            )
        }
    }

    /**
     * culture may be null, and Bundle.putString stores that null under the key rather than
     * skipping it.
     */
    override fun openNewsStory(slug: String, culture: String?) {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_NavNewsDetails,
                Bundle().apply {
                    putString("story_slug", slug)
                    putString("story_culture", culture)
                }
            )
        }
    }

    /**
     * Passes a null section, while openFirstTeam passes TeamSection.FIRST_TEAM.key to the same
     * action.
     */
    override fun openTeams() {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_NavTeams,
                TeamsFragment.TeamFragmentArgs.createArguments(null)
            )
        }
    }

    override fun openFirstTeam() {
        navigateSafely {
            navigate(R.id.action_NavMain_to_NavTeams, TeamsFragment.TeamFragmentArgs.createArguments(TeamSection.FIRST_TEAM.key))
        }
    }

    override fun openVideosList(screenType: ScreenType) {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_NavVideosList,
                Bundle().apply { putSerializable("screen_type", screenType) }
            )
        }
    }

    override fun openGalleryDetails(galleryName: String, title: String?) {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_GalleryDetails,
                GalleryDetailsFragment.ArgsFactory.newInstance(
                    galleryName = galleryName,
                    culture = null,
                )
            )
        }
    }

    override fun openGallery(screenType: ScreenType) {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_GalleryList,
                Bundle().apply { putSerializable("screen_type", screenType) }
            )
        }
    }

    override fun openWebLink(url: String) {
        navigateSafely {
            val args = WebFragment.WebFragmentArgs.createArgs(url = url)
            this.navigate(
                R.id.action_NavMain_to_NavWeb,
                args,
            )
        }
    }

    /**
     * A CategoryType goes under screen_type, the key that the other list methods fill with a
     * ScreenType, so the value's class differs by destination.
     */
    override fun openCategoryNews(categoryType: CategoryType) {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_CategoryNews,
                Bundle().apply { putSerializable("screen_type", categoryType) }
            )
        }
    }

    /**
     * No arguments are passed, so the action alone decides the destination, as in openSearchPage.
     */
    override fun openHome() {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_NavHome,
            )
        }
    }

    /**
     * team goes in through putSerializable, which requires Team to be Serializable, and
     * competition_id uses the same key as openStandings.
     */
    override fun openCalendar(competitionId: String, team: Team) {
        navigateSafely {
            navigate(
                R.id.action_NavMain_to_NavCalendar,
                Bundle().apply {
                    putString("competition_id", competitionId)
                    putSerializable("team", team)
                }
            )
        }
    }

    override fun openSearchPage() {
        navigateSafely {
            navigate(R.id.action_NavMain_to_NavSearch)
        }
    }

    override fun openWebPage(url: String) {
        navigateSafely {
            // withAppView rewrites the parsed URL before it is turned back into a string for the
            // web destination.
            val newUrl = Uri.parse(url).withAppView().toString()
            navigate(
                R.id.action_NavMain_to_NavWeb,
                WebFragment.WebFragmentArgs.createArgs(newUrl)
            )
        }
    }
}
