/*
 * Koin definition lambda that builds a ContentItemMapper from two unqualified scope lookups, a
 * LocalizedDateFormatter and a Vocabulary, ignoring the definition parameters.
 */
package app.di11

import app.feed.ui.ContentItemMapper
import app.format.LocalizedDateFormatter
import kotlin.jvm.internal.Lambda
import translation.model.Vocabulary
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class DataSourceFactory2 : Lambda<ContentItemMapper>(2), (Scope, DefinitionParameters) -> ContentItemMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters): ContentItemMapper {
        // Arguments are positional: the formatter goes first and the Vocabulary second, matching
        // the ContentItemMapper constructor order.
        return ContentItemMapper(
            scope.get(LocalizedDateFormatter::class, null, null) as LocalizedDateFormatter,
            scope.get(Vocabulary::class, null, null) as Vocabulary
        )
    }

    companion object {
        @JvmField
        val INSTANCE: DataSourceFactory2 = DataSourceFactory2()
    }
}
