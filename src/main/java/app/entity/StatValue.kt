package app.entity

import java.io.Serializable

/** A match statistic's count for the home and the away team. */
data class StatValue(val home: Int, val away: Int) : Serializable
