/*
 * Koin definition lambda that returns a new LanguagesMapper on each call; it has no dependencies,
 * so the scope and definition parameters go unused.
 */
package app.di11

import kotlin.jvm.internal.Lambda
import app.list.LanguagesMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class NoArgServiceFactory : Lambda<LanguagesMapper>(2), (Scope, DefinitionParameters) -> LanguagesMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters): LanguagesMapper = LanguagesMapper()

    companion object {
        @JvmField
        val INSTANCE: NoArgServiceFactory = NoArgServiceFactory()
    }
}
