/*
 * Marker singleton named RestoreFromPip, with an extension that tests whether a NamedModule is
 * that object.
 */
package com.renrovo.divacorelib.domain.modules

object PipModuleChecks {
    fun NamedModule.isRestoreFromPip(): Boolean = this is RestoreFromPipModule

    object RestoreFromPipModule : NamedModule {
        override fun getName(): String = "RestoreFromPip"
    }
}
