/*
 * Keeps zoom state whose active flag is backed by observableEvent over activeChange; dispose
 * clears active before disposing the stream, so that last assignment reaches it while open.
 */
package com.renrovo.divamobilelib.services

import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.extensions.observableEvent
import kotlin.properties.Delegates

class ZoomMode : Disposable {

    val activeChange = EventStream<Boolean>()
    var active: Boolean by Delegates.observableEvent(false, activeChange)

    var layoutCutoutMode: Int? = 0

    var  windowFlagsOld: Int? = 0

    var  systemUiVisibilityOld: Int? = 0

    override fun dispose() {
        active = false
        activeChange.dispose()
    }
}
