package peltavio.results

import com.google.android.gms.internal.pal.Ua_2

/**
 * Reads teamStatsViewModel lazily, so invoking this needs the parent fragment.
 */
class ResultsArgsBuilder(val fragment: SeasonResultsFragment) : () -> Any? {
    override fun invoke(): Any? =
        Ua_2.y(fragment.teamStatsViewModel.peltaVioViewModel, fragment.seasonId)
}
