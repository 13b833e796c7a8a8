/*
 * Runs one deferred action chosen by caseId, casting target to whatever type that case needs, so a
 * target of the wrong type fails with ClassCastException. Cases 1 to 5 forward to a single call on
 * or with the target. The default case runs one tick of a Counter: it notifies every callback and
 * then reschedules itself while the counter is running.
 */
package app.tasks2

import ads.ImaAdsLoaderSession
import android.view.View
import com.renrovo.divamobilelib.services.PushEngine.PushCollection
import com.renrovo.divamobilelib.services.providers.MediaPlayerTrimGovernor
import com.galvimex.coreui.views.ScrolledLoaderView
import app.valnora.Counter
import ticker.TickSection

/**
 * Any caseId outside 0 to 5 goes to the default branch, so for such a value target must be a
 * Counter.
 */
class CallbackRunnable(val target: Any?, val caseId: Int)  :  Runnable {
    override fun run() {
        when(caseId) {
            0 -> { // always fails once the argument has been checked
                target as ManifestParsedListener
                throw NullPointerException()
            }
            1 -> {
                (target as ImaAdsLoaderSession).update()
            }

            2 -> PushCollection.a(target as PushCollection?)

            3 -> MediaPlayerTrimGovernor.j(target as MediaPlayerTrimGovernor?)

            4 -> com.renrovo.divamobilelib.utils.E_2.a_2.b(target as bg.a_2?)

            5 -> {
                (target as ScrolledLoaderView).loaderScroll.visibility = View.VISIBLE
            }

            // Notifies every callback of the elapsed time and schedules the next tick while running
            else -> {
                val counter = target as Counter
                // Elapsed time is read once before the loop, so every callback in this tick
                // receives the same value.
                val elapsed = counter.clock.elapsed(true)
                val section = TickSection()
                section.begin()
                val iterator = counter.callbacks.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onTick(elapsed)
                }
                section.end()
                // When running is false the task is not posted again, so the tick chain stops
                // after this pass.
                if (counter.running) {
                    // The clock is reset before the next post, so the next tick's elapsed reading
                    // starts from this point.
                    counter.clock.reset()
                    counter.handler.postDelayed(counter.tickTask, counter.interval)
                }
            }
        }
    }
}
