/*
 * State-change handler that acts only when the new state is PLAYING: it marks the video as
 * started, passing force through, then as loaded, and then disposes its own subscription.
 */
package com.renrovo.divamobilelib.services.providers

import com.renrovo.divacorelib.models.State
import com.renrovo.divamobilelib.events.Subscription
import com.renrovo.divamobilelib.utils.ChangeEvents
import kotlin.jvm.internal.Ref

internal class DeepLinkStateChangeListener(
    private val service: MediaPlayerService,
    private val force: Boolean,
    private val stateSub: Ref.ObjectRef<Subscription<*>?>,
) : (ChangeEvents.StateChange<State, State>) -> Unit {

    override fun invoke(change: ChangeEvents.StateChange<State, State>) {
        if (change.newValue == State.PLAYING) {
            service.videoHasStarted(force)
            service.videoHasLoaded()

            // The disposal runs after both calls, so later PLAYING transitions do not repeat them.
            stateSub.element?.dispose()
        }
    }
}
