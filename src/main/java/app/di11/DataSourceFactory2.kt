package app.di11

import app.feed.ui.ContentItemMapper
import app.format.LocalizedDateFormatter
import kotlin.jvm.internal.Lambda
import translation.model.Vocabulary

class DataSourceFactory2 : Lambda<ContentItemMapper>(2), (Ug.b_2, Rg.a_2) -> ContentItemMapper {
    override fun invoke(scope: Ug.b_2, params: Rg.a_2): ContentItemMapper {
        // Both dependencies come from scope in constructor order. A result of any other type fails
        // its cast.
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
