package app.entity

import java.io.Serializable

/** A match statistic's share in percent for the home and the away team. */
data class Percent(val home: Float, val away: Float) : Serializable
