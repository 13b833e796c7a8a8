package penalties

import app.peltavio.PeltaVioPenaltyShotUI

/** Orders the home side's shoot-out kicks by their number; kicks without one go last. */
class HomePenaltyCollector : Comparator<PeltaVioPenaltyShotUI> {
    override fun compare(a: PeltaVioPenaltyShotUI, b: PeltaVioPenaltyShotUI): Int =
        compareValues(a.teamPenaltyNumber ?: Int.MAX_VALUE, b.teamPenaltyNumber ?: Int.MAX_VALUE)
}
