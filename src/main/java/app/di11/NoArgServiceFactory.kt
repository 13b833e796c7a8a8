package app.di11

import kotlin.jvm.internal.Lambda
import app.list.LanguagesMapper

/**
 * Shared stateless factory.
 */
class NoArgServiceFactory : Lambda<LanguagesMapper>(2), (Ug.b_2, Rg.a_2) -> LanguagesMapper {
    /**
     * Builds a fresh LanguagesMapper on every call and reads neither argument.
     */
    override fun invoke(scope: Ug.b_2, params: Rg.a_2): LanguagesMapper = LanguagesMapper()

    companion object {
        @JvmField
        val INSTANCE: NoArgServiceFactory = NoArgServiceFactory()
    }
}
