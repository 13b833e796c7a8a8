package app.lineup2

import app.icons.PlayerItem

// The pitch's orders (LineupMapper.mapPlayers): the home side stands on the left, attacking right, the away side on
// the right, attacking left; a line's players are listed top to bottom, and a table line runs from its right side.

/** Home lines (line index, players): goalkeeper's line first. */
class ParamSource : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?) = compareValues((a as Pair<*, *>).first as Int?, (b as Pair<*, *>).first as Int?)
}

/** Away lines: goalkeeper's line last. */
class ImaAdsLoaderHandler : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?) = ParamSource().compare(b, a)
}

/** A home line's players: its right side at the bottom. */
class BadgeIcon : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?) = LineSummary().compare(b, a)
}

/** An away line's players: its right side at the top. */
class LineSummary : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?) =
        compareValues((a as PlayerItem).lineupPosition?.column, (b as PlayerItem).lineupPosition?.column)
}
