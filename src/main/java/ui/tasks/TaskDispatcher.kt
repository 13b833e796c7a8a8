/*
 * Runnable that carries a deferred action as an integer type plus two untyped references and casts
 * them in run according to that type. Case 0 swaps a new surface texture and Surface into a k_2
 * and notifies its listeners. Cases 1 to 4 forward to static helpers, and case 6 sends a single
 * app event inside nested guarded calls. Any other type runs a Callable and reports the outcome to
 * a worker's outer callbacks.
 */
package ui.tasks

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.appcompat.view.menu.f_2
import app.support.CallableRunner
import app.view.ActionHost
import com.renrovo.divamobilelib.ui.EndOfPlayCompleteView
import com.renrovo.divamobilelib.ui.MediaPlayerCover
import com.renrovo.divamobilelib.ui.V_2
import com.renrovo.divamobilelib.ui.cascade.i_2
import ui.tasks.k_2
import java.util.Date
import java.util.concurrent.Callable

// Runs one of several deferred actions, chosen by type.
class TaskDispatcher(private val type: Int, private val subject: Any?, private val payload: Any?) : Runnable {
    override fun run() {
        // If the type does not match the argument types, the casts throw ClassCastException inside
        // run.
        when (type) {
            0 -> {
                val picture = this.subject as k_2
                val surface = this.payload as SurfaceTexture
                val oldSurfaceTexture = picture.g
                val oldSurface = picture.h
                val newSurface = Surface(surface)
                // The new texture and Surface are stored before listeners are told, so a listener
                // reading g or h already sees the new pair.
                picture.g = surface
                picture.h = newSurface
                for (listener in picture.a) {
                    listener.w(newSurface)
                }
                // The old pair is released only after every listener in a has received the new
                // Surface. The safe calls cover the first swap, when nothing was stored yet.
                oldSurfaceTexture?.release()
                oldSurface?.release()
            }
            1 -> {
                V_2.t0(this.subject as V_2, this.payload as Date)
            }
            2 -> {
                EndOfPlayCompleteView.m0(this.subject as EndOfPlayCompleteView, this.payload as List<Nothing>)
            }
            3 -> {
                MediaPlayerCover.m0(this.subject as MediaPlayerCover, this.payload as Bitmap)
            }
            4 -> {
                i_2.b(this.subject as f_2, this.payload as i_2)
            }
            5 -> {
                val container = this.subject as ActionHost
                I.e_2.i(this.payload)
                container.dispatch()
            }
            6 -> {
                val applicationId = this.subject as String
                val event = this.payload as F3.d_2
                // Y3.a_2.b gates the whole send. Throwables inside the try blocks go to Y3.a_2.a
                // with the class they were raised under, P3.d_2 for the inner send and P3.b_2 for
                // the rest, so they do not propagate.
                if (!Y3.a_2.b(P3.b_2::class.java)) {
                    try {
                        // The one event is wrapped in a one-element list.
                        val events = listOf(event)
                        if (!Y3.a_2.b(P3.d_2::class.java)) {
                            try {
                                P3.d_2.a.b(P3.d_2.a_2.CUSTOM_APP_EVENTS, applicationId, events)
                            } catch (e: Throwable) {
                                Y3.a_2.a(P3.d_2::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        Y3.a_2.a(P3.b_2::class.java, e)
                    }
                }
            }
            else -> {
                val callable =  this.subject as Callable<Any>
                val worker =  this.payload as CallableRunner.Worker
                // Only Exception is caught, so an Error thrown by call leaves run without either
                // callback. An Exception thrown by onSuccess itself is also caught and passed to
                // onFailure.
                try {
                    val result = callable.call()
                    worker.outer.onSuccess(result)
                } catch (error: Exception) {
                    worker.outer.onFailure(error)
                }
            }
        }
    }
}
