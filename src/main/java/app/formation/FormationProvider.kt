package app.formation

/**
 * The sports feed's formation places (a player's formationPlace, 1 the goalkeeper) of each formation, in pitch
 * order: line by line from the goalkeeper forward, each line from its right side to its left. A player's index in
 * the table, plus one, is his position in the formation (LineupMapper).
 */
object FormationProvider {
    val FORMATION_DEFAULT = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)
    val FORMATION_41212 = intArrayOf(1, 2, 5, 6, 3, 4, 7, 11, 8, 10, 9)
    val FORMATION_433 = intArrayOf(1, 2, 5, 6, 3, 7, 4, 8, 10, 9, 11)
    val FORMATION_451 = intArrayOf(1, 2, 5, 6, 3, 7, 4, 10, 8, 11, 9)
    val FORMATION_4411 = intArrayOf(1, 2, 5, 6, 3, 7, 4, 8, 11, 10, 9)
    val FORMATION_4141 = intArrayOf(1, 2, 5, 6, 3, 4, 7, 8, 10, 11, 9)
    val FORMATION_4231 = intArrayOf(1, 2, 5, 6, 3, 8, 4, 7, 10, 11, 9)
    val FORMATION_4321 = intArrayOf(1, 2, 5, 6, 3, 8, 4, 7, 10, 11, 9)
    val FORMATION_532 = intArrayOf(1, 2, 6, 5, 4, 3, 7, 8, 11, 10, 9)
    val FORMATION_541 = intArrayOf(1, 2, 6, 5, 4, 3, 7, 8, 10, 11, 9)
    val FORMATION_352 = intArrayOf(1, 6, 5, 4, 2, 7, 8, 11, 3, 10, 9)
    val FORMATION_343 = intArrayOf(1, 6, 5, 4, 2, 7, 8, 3, 10, 9, 11)
    val FORMATION_31312 = intArrayOf(1, 6, 5, 4, 8, 2, 7, 3, 10, 11, 9)
    val FORMATION_4222 = intArrayOf(1, 2, 5, 6, 3, 4, 8, 7, 11, 10, 9)
    val FORMATION_3511 = intArrayOf(1, 6, 5, 4, 2, 7, 8, 11, 3, 10, 9)
    val FORMATION_3421 = intArrayOf(1, 6, 5, 4, 2, 7, 8, 3, 10, 11, 9)
    val FORMATION_3412 = intArrayOf(1, 6, 5, 4, 2, 7, 8, 3, 9, 10, 11)
    val FORMATION_3142 = intArrayOf(1, 6, 5, 4, 8, 2, 7, 11, 3, 10, 9)
    val FORMATION_4132 = intArrayOf(1, 2, 5, 6, 3, 4, 7, 8, 11, 10, 9)
    val FORMATION_4240 = intArrayOf(1, 2, 5, 6, 3, 4, 8, 7, 10, 9, 11)
    val FORMATION_4312 = intArrayOf(1, 2, 5, 6, 3, 7, 4, 11, 8, 10, 9)
    val FORMATION_31213 = intArrayOf(1, 6, 5, 4, 8, 2, 3, 10, 7, 9, 11)
    val FORMATION_3331 = intArrayOf(1, 6, 5, 4, 2, 8, 3, 7, 10, 11, 9)
    val FORMATION_3241 = intArrayOf(1, 6, 5, 4, 8, 7, 2, 10, 11, 3, 9)
}
