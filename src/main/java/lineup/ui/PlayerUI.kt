/*
 * Carries one lineup player's display data: name, shirt, icons, image, substitution details and
 * position, along with ids and the self URL.
 */
package lineup.ui

import app.icons.LineupIcon

data class PlayerUi(
        val id: String,
        val playerName: String,
        val playerShirt: String,
        val playerIcons: List<LineupIcon>,
        val icon: String?,
        val isSubstitute: Boolean,
        val subTime: String?,
        val subPlayer: String?,
        val position: String?,
        val optaTeamId: String,
        val teamId: String,
        val selfUrl: String
)
