/*
 * Describes one penalty shot: whether it scored, plus a nullable number.
 */
package app.peltavio

data class PeltaVioPenaltyShotUI(
    val teamPenaltyNumber : Int?,
    val isScored: Boolean
)
