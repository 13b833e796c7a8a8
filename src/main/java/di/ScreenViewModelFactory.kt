package di

import app.match.MatchItemMapper
import app.locale.LocaleManager
import translation.model.Vocabulary

/**
 * Both dependencies of MatchItemMapper come from the scope, and the parameters holder is never
 * read.
 */
internal object ScreenViewModelFactory : (Ug.b_2, Rg.a_2) -> MatchItemMapper {
    override fun invoke(scope: Ug.b_2, parametersHolder: Rg.a_2): MatchItemMapper {
        return MatchItemMapper(
            localeManager = scope.get(LocaleManager::class, null, null),
            vocabulary = scope.get(Vocabulary::class, null, null)
        )
    }
}
