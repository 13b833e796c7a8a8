/*
 * Holds one standings row as strings ready to show, plus a color resource for the rank and the
 * highlight flag.
 */
package app.standings

import androidx.annotation.ColorRes

data class StandingsUi(val rank: String, @ColorRes val rankColor: Int, val id: String, val name: String?,
    val logo: String?, val points: String, val played: String, val win: String, val draw: String, val lose: String,
    val goalDiff: String, val isJuventusTeam: Boolean)
