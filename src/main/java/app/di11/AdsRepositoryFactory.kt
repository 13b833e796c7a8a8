package app.di11

import app.feed.ui.HeaderUiMapper
import kotlin.jvm.internal.Lambda
import translation.model.Vocabulary

class AdsRepositoryFactory : Lambda<HeaderUiMapper>(2), (Ug.b_2, Rg.a_2) -> HeaderUiMapper {
    override fun invoke(scope: Ug.b_2, params: Rg.a_2): HeaderUiMapper {
        // Vocabulary is the only dependency taken from scope, and params is never read.
        return HeaderUiMapper(scope.get(Vocabulary::class, null, null) as Vocabulary)
    }

    companion object {
        @JvmField
        val INSTANCE: AdsRepositoryFactory = AdsRepositoryFactory()
    }
}
