/*
 * Builds the Koin parameters for ResultsViewModel in its constructor order: first the parent's
 * match detail view model, then the season id.
 */
package peltavio.results

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class ResultsArgsBuilder(val fragment: SeasonResultsFragment) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters =
        parametersOf(fragment.teamStatsViewModel.peltaVioViewModel, fragment.seasonId)
}
