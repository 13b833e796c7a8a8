/*
 * The three states ModuleBase moves through, each a singleton with a fixed name, plus extension
 * checks by type.
 */
package com.renrovo.divacorelib.domain.modules

object ModuleStates {
    object DisabledState: NamedModule {
        private const val stateName: String = "Disable"
        override fun getName(): String {
            return stateName
        }

    }

    object AvailableState: NamedModule {
        private const val stateName: String = "Available"
        override fun getName(): String {
            return stateName
        }

    }

    object ActiveState: NamedModule {
        private const val stateName: String = "Active"
        override fun getName(): String {
            return stateName
        }

    }

    /**
     * Each state is an object, so these type checks match exactly the single instance that
     * ModuleBase compares with ==.
     */
    val NamedModule.isDisabled: Boolean
        get() {
            return this is DisabledState
        }

    val NamedModule.isActive: Boolean
        get() {
            return this is ActiveState
        }

    val NamedModule.isAvailable: Boolean
        get() {
            return this is AvailableState
        }

    /**
     * Builds its text from toString rather than from getName.
     */
    fun describe(state: NamedModule): String {
        return state.toString()
    }
}
