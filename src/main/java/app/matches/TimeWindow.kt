/*
 * Holds a clock alongside a fixed men's category slug and a 24-hour window.
 */
package app.matches

import app.competitions.TeamCategory
import app.config2.ExactTime

class TimeWindow(val exactTime: ExactTime) {
    val slug: String = TeamCategory.MEN.slug
    val windowHours: Long = 24L
}
