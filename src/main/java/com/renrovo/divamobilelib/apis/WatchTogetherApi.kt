package com.renrovo.divamobilelib.apis

import com.renrovo.divacorelib.api.DivaApi2
import kotlinx.coroutines.CoroutineScope

class WatchTogetherApi(scope: CoroutineScope, instanceName: String? = null) : DivaApi2(instanceName) {
    private val controllerLazy = lazy { WatchTogetherController(scope) }
    val controller: WatchTogetherController by controllerLazy
    // The controller under the name the additional-info panel reads its state by.
    fun player2(): WatchTogetherController = controller

    /** Whether the host has the end-of-play screen suppressed (it is shown unless the host says so). */
    class EndOfPlaySettings {
        var suppressed = false
        fun isSuppressed() = suppressed
    }
    private val endOfPlaySettings = EndOfPlaySettings()
    fun endOfPlaySettings(): EndOfPlaySettings = endOfPlaySettings

    /**
     * Reading controller here builds it through the lazy delegate if it was never used before
     * disposal.
     */
    override fun dispose() {
        controller.dispose()
        super.dispose()
    }
}
