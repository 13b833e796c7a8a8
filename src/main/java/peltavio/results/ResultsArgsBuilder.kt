package peltavio.results

import com.google.android.gms.internal.pal.Ua_2
import org.koin.core.parameter.DefinitionParameters

/**
 * Reads teamStatsViewModel lazily, so invoking this needs the parent fragment.
 */
class ResultsArgsBuilder(val fragment: SeasonResultsFragment) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters =
        Ua_2.y(fragment.teamStatsViewModel.peltaVioViewModel, fragment.seasonId)
}
