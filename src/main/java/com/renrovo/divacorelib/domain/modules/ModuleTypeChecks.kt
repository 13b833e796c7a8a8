/*
 * Marker singletons for related-content modules, with extension checks that test whether a
 * NamedModule is exactly one of these objects.
 */
package com.renrovo.divacorelib.domain.modules

object ModuleTypeChecks {
    fun NamedModule.isRelatedAutostart(): Boolean = this is RelatedAutostartModule

    fun NamedModule.isRelatedNextClick(): Boolean = this is RelatedNextClickModule

    object RelatedAutostartModule : NamedModule {
        override fun getName(): String = "RelatedAutostart"
    }

    object RelatedNextClickModule : NamedModule {
        override fun getName(): String = "RelatedNextClick"
    }
}
