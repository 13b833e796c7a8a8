/*
 * Callback that ignores its Long argument, replaces the state-change subscription held in stateSub
 * with a fresh one, then disposes the subscription held in sub.
 */
package com.renrovo.divamobilelib.services.providers

import com.renrovo.divamobilelib.events.Subscription
import kotlin.jvm.internal.Ref

internal class DeepLinkApplyListener(
    private val stateSub: Ref.ObjectRef<Subscription<*>?>,
    private val service: MediaPlayerService,
    private val sub: Ref.ObjectRef<Subscription<*>?>,
    private val force: Boolean,
) : (Long) -> Unit {

    override fun invoke(value: Long) {
        // Disposing the earlier listener first stops two state listeners from piling up if this
        // fires more than once.
        stateSub.element?.dispose()

        // Waits for playback to start before applying the deep link
        stateSub.element = service.stateChanged.subscribeRaw(
            handler = DeepLinkStateChangeListener(
                service,
                force,
                stateSub
            )
        )

        // Both holders are shared references, so this disposes whatever subscription the creator
        // stored there; a null element is skipped.
        sub.element?.dispose()
    }
}
