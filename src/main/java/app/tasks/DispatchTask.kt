/*
 * Runs one deferred action chosen by the integer kind, casting target and argument to the types
 * that branch expects. The three fields are fixed at construction, so running the task again
 * repeats the same action. Kinds 0 to 5 each have their own branch, and any other value is treated
 * as a handler entry with a payload. If a kind is paired with objects of the wrong types, run
 * fails with a ClassCastException.
 */
package app.tasks

import app.crash.CrashReporter
import bg.a_2
import client.ClientBase
import com.renrovo.divamobilelib.services.providers.MultistreamService
import com.renrovo.divamobilelib.ui.ControlBarSeekView
import com.renrovo.divamobilelib.utils.f_2
import com.renrovo.divamobilelib.utils.s_2
import common.Util
import events.EventPayload
import handlers.Handler
import handlers.Payload
import prefs.PrefStore
import subscriptions.Subscription

class DispatchTask : Runnable {
    @JvmField
    val target: Any?
    @JvmField
    val argument: Any?
    @JvmField
    val kind: Int
    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    override fun run() {
        when (kind) {
            0 -> {
                val projection = target as ProjectionHost.ProjectionValues
                val entry = argument as EventPayload.Entry
                val owner = projection.owner
                // Reports the entry's key and value to the change listener of the projection's
                // owner, passing the owner itself as the source.
                owner.changeListener.change(owner, entry.key, entry.value)
                return
            }

            1 -> {
                MultistreamService.i(
                    target as MultistreamService, argument as kotlin.collections.List<Any?>
                )
                return
            }

            2 -> {
                ControlBarSeekView.m0(
                    target as ControlBarSeekView, argument as f_2
                )
                return
            }

            3 -> {
                s_2.a(
                    target as s_2, argument as a_2<Any?>
                )
                return
            }

            4 -> {
                val key = target as String
                val value = argument as String
                val prefs = PrefStore
                // Skips the write entirely while CrashReporter tracks PrefStore. Otherwise the
                // store is initialised on first use, and any throwable from init or editing is
                // reported instead of escaping.
                if (!CrashReporter.isTracked(PrefStore::class.java)) {
                    try {
                        if (!PrefStore.initialized.get()) {
                            prefs.init()
                        }
                        PrefStore.sharedPreferences.edit().putString(key, value).apply()
                    } catch (t: kotlin.Throwable) {
                        CrashReporter.reportFailure(PrefStore::class.java, t)
                    }
                }
                return
            }

            5 -> {
                val connection = target as ClientBase.Connection
                val sub = argument as Subscription
                // Empty block: only acquires and releases the subscription's monitor
                synchronized(sub) {}
                val client = connection.client
                val version = Util.version
                // The subscription is sent through the connection's client only after its monitor
                // has been acquired and released.
                client.send(sub)
                return
            }
            else -> {
                // Reached for every kind outside 0 to 5; the entry's key must be a Handler, which
                // receives the payload.
                val entry = target as kotlin.collections.Map.Entry<*, *>
                val payload = argument as Payload
                (entry.key as Handler).handle(payload)
            }
        }
    }
}
