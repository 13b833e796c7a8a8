package sorting

import app.icons.PlayerRole

/** Orders player roles (kind 1: a lineup's role groups) by their order, goalkeepers first. */
class PositionComparator(private val kind: Int) : Comparator<PlayerRole> {
    override fun compare(a: PlayerRole, b: PlayerRole) = a.order.compareTo(b.order)
}
