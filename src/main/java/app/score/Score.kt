package app.score

import java.io.Serializable

/** Goals of the home and the away team. */
data class Score(val home: Int, val away: Int) : Serializable {
    /** The goals under the names the comparison tab's earlier meetings read. */
    val homeScore: Int get() = home
    val awayScore: Int get() = away
}
