/*
 * Turns a SoccerStanding into display strings for one standings row. The Juventus row gets a
 * distinct rank color, and the logo is a squared thumbnail URL taken from the photo gallery.
 */
package app.standings

import app.category.PhotoGallery
import soccer.standings.SoccerStanding
import com.jalleria.R

object StandingsMapper {

    fun toStandingsUi(standing: SoccerStanding, isJuventus: Boolean, photoGallery: PhotoGallery?): StandingsUi =
        with(standing) {
            StandingsUi(rank.toString(), if (isJuventus) R.color.onboarding_indicator_active else R.color.standings_rank, team.teamId,
                team.name.orEmpty(),
                photoGallery?.getImage(team.teamId, false)?.formatUrl("t_thumb_squared_2x/f_png").orEmpty(),
                points.toString(), matchesPlayed.toString(), matchesWon.toString(),
                matchesDrawn.toString(), matchesLost.toString(), (goalsFor - goalsAgainst).toString(), isJuventus)
        }
}
