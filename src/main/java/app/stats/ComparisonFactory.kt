/*
 * Turns a pair of home and away numbers into a PeltaVioStatUi row and marks the larger side as
 * selected.
 */
package app.stats

import app.entity.StatValue
import app.peltavio.PeltaVioStatUi

object ComparisonFactory {

    /**
     * Null counts as 0 for both the text and the comparison. For example, home 3 and away null
     * give "3" and "0" with home selected. Equal values select neither side.
     */
    fun buildComparison(home: Int?, away: Int?, name: String, format: (Number) -> String): PeltaVioStatUi {
        val homeText = format(home ?: 0)
        val awayText = format(away ?: 0)

        val homeHasHighlight = (home ?: 0) > (away ?: 0)
        val awayHasHighlight = (home ?: 0) < (away ?: 0)

        return PeltaVioStatUi(
            isHomeSelected = homeHasHighlight,
            home = homeText,
            away = awayText,
            isAwaySelected = awayHasHighlight,
            name = name
        )
    }

    fun fromStats(dataSource: StatValue?, name: String): PeltaVioStatUi {
        return buildComparison(dataSource?.home, dataSource?.away, name, NumberToText)
    }

    /**
     * Appends a percent sign to the value's text, so 45 becomes "45%".
     */
    val percentFormatter = object : (Number) -> String {
        override fun invoke(value: Number): String {
            return "$value%"
        }
    }
}
