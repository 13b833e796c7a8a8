/*
 * Named statistic with home and away strings and a selected flag per side.
 */
package app.peltavio

data class PeltaVioStatUi(
    val home: String,
    val away: String,
    val name: String,
    val isHomeSelected : Boolean,
    val isAwaySelected : Boolean
)
