/*
 * Koin definition lambda that builds a MediumNewsMapperHolder around the ContentItemListMapper
 * resolved from the same scope. Definition parameters are not read, and a new holder comes back on
 * each call.
 */
package app.di11

import android.content.Context
import app.feed.mapper.ContentItemListMapper
import kotlin.jvm.internal.Lambda
import app.livedata.FragmentUtils
import app.news2.MediumNewsMapperHolder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class AdsInitializerFactory : Lambda<MediumNewsMapperHolder>(2), (Scope, DefinitionParameters) -> MediumNewsMapperHolder {
    override fun invoke(scope: Scope, params: DefinitionParameters): MediumNewsMapperHolder {
        FragmentUtils.isLandscapeLayout(scope.get(Context::class, null, null) as Context)
        // A null qualifier and null parameters select the unqualified ContentItemListMapper
        // definition, so one must be declared or this lookup throws.
        val listMapper = scope.get(ContentItemListMapper::class, null, null) as ContentItemListMapper
        return MediumNewsMapperHolder(listMapper)
    }

    companion object {
        @JvmField
        val INSTANCE: AdsInitializerFactory = AdsInitializerFactory()
    }
}
