package app.score

import java.io.Serializable

/** Goals of the home and the away team. */
data class Score(val home: Int, val away: Int) : Serializable
