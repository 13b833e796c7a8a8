package di

import app.dorvania.GoalFormatter
import translation.model.Vocabulary

/**
 * Only Vocabulary is resolved from the scope, and the parameters are ignored.
 */
internal object WrapperServiceFactory : (Ug.b_2, Rg.a_2) -> GoalFormatter {
    override fun invoke(scope: Ug.b_2, parametersHolder: Rg.a_2): GoalFormatter {
        return GoalFormatter(
            vocabulary = scope.get(Vocabulary::class, null, null)
        )
    }
}
