/*
 * Implements many unrelated callback interfaces in one class, each override doing a small fixed
 * task such as ranking a codec name, decoding image bytes, building a registrar-backed object or
 * sending stored error reports. The constructor's kind is read only by apply, c and g; every other
 * override behaves the same for any kind. In g, kind 3 registers three handlers, one of them a
 * DispatchAdapter of kind 5, whose g falls into the report-sending branch.
 */
package app.support

import E3.S_2
import M4.u_2
import T3.G_2
import app.dispatch4.v_2
import app.dispatch4.w_2
import android.graphics.Bitmap
import android.util.JsonReader
import app.support.q_2
import java.io.File
import java.io.IOException
import logging.Logger
import o5.x_2
import org.json.JSONArray
import w4.C_2

/**
 * Shared callback implementation; [kind] selects the behaviour where a callback has several variants.
 */
class DispatchAdapter(val kind: Int) : a7.f_2<Any>, q.a_2<Any?, Any?>, K1.i_2<Any?>, Z1.b_2.a_2, T3.m_2.a_2,
    s4.o_2.a_2<Any?, Any?>, w4.d_2.b_2, o5.i_2.a_2<Any?>, E4.i_2, O4.e_2.f_2<Any?>, j7.a_2.a_3<Any>,
    h6.e_2<String> {

    // Prefers the software codecs and ranks the raw MTK decoder last before API 26.
    override fun a(o1: Any?): Int {
        // E.g. "OMX.google.aac" gives 1, "OMX.MTK.AUDIO.DECODER.RAW" with x_2.a at 25 gives -1,
        // and any other name gives 0.
        val codecName = (o1 as O4.a_2).a
        return if (!codecName.startsWith("OMX.google") && !codecName.startsWith("c2.android"))
            if (x_2.a < 26 && codecName == "OMX.MTK.AUDIO.DECODER.RAW") -1 else 0
        else 1
    }

    override fun accept(o1: Any?) {
        (o1 as V1.g_2.a_2).a()
    }

    override fun apply(o1: Any?): Any? {
        return when (kind) {
            0 -> (o1 as A0.b_2).t0()
            else -> {
                // Any non-zero kind never returns: the Throwable is wrapped with a fixed message
                // and rethrown.
                val cause = o1 as Throwable
                throw t4.a_2("Timed out while trying to acquire the lock.", cause)
            }
        }
    }

    override fun b(): Array<E4.g_2> {
        return arrayOf<E4.g_2>(u_2())
    }

    override fun c(w_: w_2): Any {
        when (kind) {
            0 -> return q_2.INSTANCE
            else -> {
                val set = w_.f(v_2.a(T7.d_2::class.java))
                var registrar = T7.c_2.b
                // The static field is read again inside the lock so that two callers that both saw
                // null create only one instance.
                if (registrar == null) {
                    synchronized(T7.c_2::class.java) {
                        registrar = T7.c_2.b
                        if (registrar == null) {
                            registrar = T7.c_2()
                            T7.c_2.b = registrar
                        }
                    }
                }
                return T7.b_2(set, registrar)
            }
        }
    }

    @Throws(IOException::class)
    override fun d(reader: JsonReader): Any {
        return j7.a_2.a(reader)
    }

    override fun e(listener: C_2.a_2) {
        listener.onPositionDiscontinuity(1)
    }

    @Throws(Z1.d_2::class)
    override fun f(length: Int, data: ByteArray): Bitmap {
        try {
            return N1.c_2.a(data, length)
        } catch (parseError: com.renrovo.diva.media3.common.v_2) {
            // Both the given length and the actual array size go into the message.
            throw Z1.d_2(
                "Could not decode image data with BitmapFactory. (data.length = " + data.size +
                    ", input length = " + length + ")", parseError
            )
        } catch (ioError: IOException) {
            throw Z1.d_2(ioError)
        }
    }

    override fun g(z: Boolean) {
        when (kind) {
            3 -> {
                if (z && S_2.c()) {
                    T3.m_2.a(V1.a_2(), T3.m_2.b_2.CrashReport)
                    T3.m_2.a(DispatchAdapter(5), T3.m_2.b_2.ErrorReport)
                    T3.m_2.a(w0.a_2(4), T3.m_2.b_2.AnrReport)
                }
            }
            4 -> if (z) {
                // Runs only when Y3.a_2.b reports false for G3.b_2; a Throwable that is not an
                // Exception is passed to Y3.a_2.a.
                if (!Y3.a_2.b(G3.b_2::class.java)) {
                    try {
                        try {
                            E3.w_2.c().execute(G3.a_2(0))
                        } catch (scheduleError: Exception) {
                            // a task that cannot be scheduled is skipped
                        }
                    } catch (error: Throwable) {
                        Y3.a_2.a(G3.b_2::class.java, error)
                    }
                }
            }
            else -> if (z) {
                if (S_2.c() && !G_2.y()) {
                    val reportDir = N5.b_2.l()
                    // A null directory yields no files, so an empty array is still sent.
                    val files: Array<File> = if (reportDir == null) arrayOf() else reportDir.listFiles(Z3.c_2())
                    val list = ArrayList<Z3.a_2>()
                    for (file in files) {
                        val report = Z3.a_2()
                        val name = file.name
                        report.a = name
                        val json = N5.b_2.v(name)
                        if (json != null) {
                            report.c = json.optLong("timestamp", 0L)
                            report.b = json.optString("error_message", null)
                        }
                        // optLong always yields a value, so a report read from JSON is kept only
                        // when error_message is present.
                        if (report.b != null && report.c != null) {
                            list.add(report)
                        }
                    }
                    list.sortWith(com.renrovo.diva.media3.exoplayer.trackselection.e_2(3))
                    val array = JSONArray()
                    var i = 0
                    // at most 1000 reports are sent
                    while (i < list.size && i < 1000) {
                        array.put(list[i])
                        i++
                    }
                    // The callback gets the whole sorted list, not only the first 1000 reports put
                    // in the array.
                    N5.b_2.w("error_reports", array, Z3.b_2(list))
                }
            }
        }
    }

    override fun h(o1: Any?) {
        (o1 as B4.b_2).J()
    }

    override fun onComplete(task: h6.j_2<String>) {
        if (task.q()) {
            // The token text from m() is logged only when q() is true; otherwise l() is called and
            // its result is dropped.
            Logger.log("FVM", "Firebase token: " + task.m(), null, false)
        } else {
            task.l()
        }
    }
}
