/*
 * Two singleton chain-play states, each with a fixed name, plus extension checks that test a
 * NamedModule against them by type.
 */
package com.renrovo.divacorelib.domain.modules

object ChainPlayStates {
    object AutostartState: NamedModule {
        private const val stateName: String = "ChainPlayAutostart"
        override fun getName(): String = stateName
    }

    object NextClickState: NamedModule {
        private const val stateName: String = "ChainPlayNextClick"
        override fun getName(): String = stateName
    }

    val NamedModule.isAutostart: Boolean
        get() = this is AutostartState

    val NamedModule.isNextClick: Boolean
        get() = this is NextClickState
}
