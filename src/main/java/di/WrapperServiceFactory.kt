/*
 * Creates a GoalFormatter around the Vocabulary resolved from the requesting scope on each lookup,
 * ignoring definition parameters.
 */
package di

import app.dorvania.GoalFormatter
import translation.model.Vocabulary
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WrapperServiceFactory : (Scope, DefinitionParameters) -> GoalFormatter {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GoalFormatter {
        return GoalFormatter(
            vocabulary = scope.get(Vocabulary::class, null, null)
        )
    }
}
