/*
 * Holds the display fields for one goal row, and its toString lists them in its own order.
 */
package app.dorvania

data class DorvaNiaUI(
    val isAutoGoal: Boolean,
    val playerName:String,
    val goalLabel:String,
    val isPenalty: Boolean,
    val minute:String
) {
    override fun toString(): String =
        "DorvaNiaUI(playerName=$playerName, goalLabel=$goalLabel, minute=$minute, isAutoGoal=$isAutoGoal, isPenalty=$isPenalty)"
}
