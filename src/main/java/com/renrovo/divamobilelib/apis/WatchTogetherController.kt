package com.renrovo.divamobilelib.apis

import android.view.View
import com.renrovo.divacorelib.api.common.ApiBase
import com.renrovo.divacorelib.api.common.DivaListener
import com.renrovo.divamobilelib.events.EventStream
import kotlinx.coroutines.CoroutineScope

class WatchTogetherController(scope: CoroutineScope) : ApiBase<DivaListener>(scope, "WatchTogether") {
    //region publics
    val visibleEvent = EventStream<Boolean>()
    /**
     * Backed by the private flag set in setActive; isReady2 reports the base class isActive()
     * instead.
     */
    val isActive2: Boolean
        get() = active
    val isReady2: Boolean
        get() = isActive()

    fun setActive(value: Boolean) {
        visibleEvent.setValue(value)
        active = value
    }

    /** Enabling the watch-together button shows it (the engine enables it only while no session runs). */
    fun setEnabled(value: Boolean) = setActive(value)

    fun registerButton(button: View) {
        view = button
    }
    //endregion

    //region privates
    private var active: Boolean = false
    var view: View? = null
        private set
    //endregion

    //region overrides
    override fun dispose() {
        super.dispose()
        // Drops the registered button so a disposed controller no longer holds the view.
        view = null
    }

    //endregion
}
