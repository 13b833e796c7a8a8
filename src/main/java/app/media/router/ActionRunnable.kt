/*
 * Runs one deferred action on an untyped target, chosen by an integer code fixed at construction;
 * each branch casts the target to the type it expects, so a code paired with the wrong target
 * fails at run time. Actions include resetting a task queue's sync state, flagging a long-running
 * poll, failing an ad session, completing progress, forwarding to helpers and hiding a loader
 * view.
 */
package app.media.router

import ads.ImaAdsLoaderSession
import android.view.View
import app.tasks2.TaskQueue
import checks.Validation
import com.renrovo.divamobilelib.utils.F_2
import com.renrovo.divamobilelib.utils.h_2
import com.renrovo.divamobilelib.utils.`h_2$a`
import com.galvimex.coreui.views.ScrolledLoaderView
import polling.PollService
import polling.PollTask
import progress.ProgressState
import java.io.IOException
import java.util.Arrays

/**
 * Runs one of several deferred actions on [target], selected by [taskId].
 */
class ActionRunnable (outer: Any, other: Int) : Runnable {

    val taskId: Int = other
    val target = outer

    override fun run(){
        when(taskId) {
            0 -> { (target as Response.Handler).handle() }
            1 -> {
                val queue = target as TaskQueue
                // The queue lock is held while the tracker lock is taken, so clearing every state
                // and setting needsSync happen inside the queue update.
                synchronized(queue) {
                    queue.initialized = false
                    val tracker = queue.stateTracker
                    synchronized(tracker) {
                        Arrays.fill(tracker.states, false)
                        tracker.needsSync = true
                    }
                }
            }
            2 -> {
                Validation.check(target)
                throw NullPointerException()
            }
            3 -> {
                val task = target as PollTask
                // At 300000 or more, for example 300001, the host's outer object is flagged as
                // expired and elapsed restarts from zero.
                if (task.elapsed >= 300_000L) {
                    (task.host as PollService.Host).outer.pollExpired = true
                    task.elapsed = 0L
                }
            }
            4 -> {
                    val s = target as ImaAdsLoaderSession
                    // The timeout failure is reported before the session is cancelled.
                    s.fail(IOException("Ad loading timed out"))
                    s.cancel()
            }
            5 -> { (target as ProgressState).completed = true }
            6 -> { `h_2$a`.a(target as h_2) }
            7 -> { F_2.a(target as View) }
            else -> { (target as ScrolledLoaderView).loader.visibility = View.GONE }
        }
    }
}
