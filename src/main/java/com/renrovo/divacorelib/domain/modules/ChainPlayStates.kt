package com.renrovo.divacorelib.domain.modules

/**
 * Chain-play states are checked by object type, not by name string.
 */
object ChainPlayStates {
    object AutostartState: NamedModule {
        private const val stateName: String = "ChainPlayAutostart"
        override val name: String
            get() = stateName
    }

    object NextClickState: NamedModule {
        private const val stateName: String = "ChainPlayNextClick"
        override val name: String
            get() = stateName
    }

    val NamedModule.isAutostart: Boolean
        get() = this is AutostartState

    val NamedModule.isNextClick: Boolean
        get() = this is NextClickState
}
