package com.renrovo.diva.media3.exoplayer.trackselection

import com.renrovo.divacorelib.player.PlayerTrackSelector
import app.reports.ExpiringItem
import scoring.ScoreTable
import timing.TimedItem

/**
 * kind picks the ordering, and any value other than 0 to 3 orders ScoreTable.ScoredItem. Both
 * arguments must have the type that kind casts to, or a ClassCastException is thrown.
 */
class e_2(@JvmField val kind: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return when (kind) {
        // Ints ascending; -1 sorts first
        0 -> {
            val rank1 = o1 as Int
            val rank2 = o2 as Int
            when {
                rank1 == -1 -> if (rank2 == -1) 0 else -1 // unknown sorts first
                rank2 == -1 -> 1
                else -> rank1 - rank2
            }
        }
        // TimedItem ascending by time
        1 -> (o1 as TimedItem).time.compareTo((o2 as TimedItem).time)
        // Two ints compared
        2 -> PlayerTrackSelector.compareInts(o1 as Int, o2 as Int)
        // ExpiringItem descending by expiry; a null first expiry sorts first
        3 -> {
            val b1 = (o1 as ExpiringItem).expiry
            val b2 = (o2 as ExpiringItem).expiry
            when {
                b1 == null -> -1
                b2 == null -> 1
                // A smaller second expiry gives -1, so later expiries come first; expiries 5 and 3
                // give -1.
                b2 < b1 -> -1
                b2 == b1 -> 0
                else -> 1
            }
        }
        // ScoredItem ascending by score
        else -> {
            val s1 = (o1 as ScoreTable.ScoredItem).score
            val s2 = (o2 as ScoreTable.ScoredItem).score
            s1.compareTo(s2)
        }
    }
}
}
