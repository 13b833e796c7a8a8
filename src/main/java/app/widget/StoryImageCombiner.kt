/*
 * Gives each widget match team logo URLs taken from a photo gallery, as an RxJava BiFunction that
 * can combine a match list with a gallery. Every match is rebuilt with all fields copied and only
 * the two logo fields filled in.
 */
package app.widget

import app.category.PhotoGallery
import app.category.WidgetMatchEntity
import app.livedata.FragmentUtils
import io.reactivex.functions.BiFunction as b_2

class StoryImageCombiner(private val owner: MatchListFactory) :
    b_2<List<WidgetMatchEntity>, PhotoGallery, List<WidgetMatchEntity>?> {

    override fun apply(matches: List<WidgetMatchEntity>, photos: PhotoGallery): List<WidgetMatchEntity> {
        // The owner's context decides the tablet check for both teams.
        val context = owner.context
        return matches.map {
            // A null team id is looked up as an empty string, and the second argument is true on
            // non-tablet layouts.
            val homeImage = photos.getImage(
                it.homeTeamId ?: "",
                !FragmentUtils.isTabletLayout(context)
            )
            // A missing image gives an empty logo rather than null.
            val homeTeamLogo = homeImage?.formatUrl("t_thumb_squared_2x/f_png")
                ?: ""
            val awayImage = photos.getImage(
                it.awayTeamId ?: "",
                !FragmentUtils.isTabletLayout(context)
            )
            val awayTeamLogo = awayImage?.formatUrl("t_thumb_squared_2x/f_png")
                ?: ""
            WidgetMatchEntity(
                it.homeTeam,
                it.homeTeamAbbr,
                it.awayTeam,
                it.awayTeamAbbr,
                it.koDateTime,
                it.status,
                it.homeScore,
                it.awayScore,
                it.matchProviderId,
                it.homeTeamId,
                it.awayTeamId,
                homeTeamLogo,
                awayTeamLogo,
                it.competition,
                it.week,
                it.stage,
                it.stadium
            )
        }
    }
}
