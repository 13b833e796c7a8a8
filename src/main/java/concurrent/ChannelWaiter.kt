/*
 * Keeps a waiter's state in one volatile field that is changed only by compare-and-set through
 * stateUpdater. registerWaiter turns REGISTERING into a one-element list, or swaps an existing
 * list for the one ChapterUtils.withElement builds. cancel sets CANCELLED unless the state is
 * SELECTED. When a swap loses a race, the outer loop re-reads the state and classifies it again.
 */
package concurrent

import app.coroutines2.CancellationHandler
import app.coroutines2.SegmentWaiter
import app.coroutines2.SuspendedWaiter
import app.coroutines2.internal.IndexedSegment
import collections.ChapterUtils
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class ChannelWaiter<R> : CancellationHandler(), Waiter, SegmentWaiter {
    /**
     * The property name must stay "state" and the property must stay volatile, because
     * stateUpdater finds it by that string and requires a volatile field.
     */
    @Volatile
    private var state: Any? = WaiterState.REGISTERING

    /**
     * Used only as a state marker: registerWaiter reports 3 for an instance of it, the same as for
     * SELECTED.
     */
    inner class Node2

    override fun onCancellation(w: IndexedSegment<*>, i: Int) {
    }

    override fun tryResume(o: Any?, b2: Any?): Boolean =
        registerWaiter(o) == 0

    override fun cancel(th: Throwable?) {
        while (true) {
            val updater = stateUpdater
            val prev = updater.get(this)
            if (prev === WaiterState.SELECTED) return
            val cancelled = WaiterState.CANCELLED
            do {
                // The inner loop retries while the field still holds prev; once another thread
                // changes it, the outer loop starts over and checks for SELECTED again.
                if (updater.compareAndSet(this, prev, cancelled)) return
            } while (updater.get(this) === prev)
        }
    }

    // Returns 1 when the node was registered, 2 when cancelled and 3 when already completed.
    fun registerWaiter(node: Any?): Int {
        while (true) {
            val updater = stateUpdater
            val cur = updater.get(this)
            when {
                // Spins without backing off until another thread replaces the SuspendedWaiter.
                cur is SuspendedWaiter -> continue
                cur == WaiterState.SELECTED -> return 3
                cur is ChannelWaiter<*>.Node2 -> return 3
                cur == WaiterState.CANCELLED -> return 2
                cur == WaiterState.REGISTERING -> {
                    val wrapped = listOf(node)
                    do {
                        if (updater.compareAndSet(this, cur, wrapped)) return 1
                    } while (updater.get(this) === cur)
                }

                cur is List<*> -> {
                    val merged = ChapterUtils.withElement(node, cur)
                    do {
                        if (updater.compareAndSet(this, cur, merged)) return 1
                    } while (updater.get(this) === cur)
                }

                else -> throw IllegalStateException("Unexpected state: $cur".toString())
            }
        }
    }

    override fun invoke(p1: Any?) {
        // p1 must be a Throwable or null; any other value fails the cast.
        cancel(p1 as Throwable?)
    }

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<ChannelWaiter<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(ChannelWaiter::class.java, Any::class.java, "state")
    }
}
