/*
 * Gathers unrelated helpers behind one class that satisfies several interfaces. The instance
 * methods build an empty concurrent sorted map, encode one step of a message, return a completed
 * true task and log failed settings fetches. The companion holds static helpers for closing
 * resources, cancellation checks, version lookup, lifecycle scopes, injected view models, a packet
 * timestamp, a metadata table lookup in a mapped buffer and supplier wrapping. The encoder keeps
 * no state of its own: it reads and advances the position and mode stored on the context it
 * receives.
 */
package app.util

import android.content.ComponentCallbacks
import android.content.Context
import android.util.Log
import androidx.lifecycle.K_2
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import com.google.android.gms.internal.measurement.o2_2
import com.google.android.gms.internal.measurement.p2_2
import com.google.android.gms.internal.measurement.q2_2
import com.google.android.gms.internal.pal.F3_2
import com.google.android.gms.internal.pal.MatchStatusChecks
import com.google.android.gms.internal.pal.i2_2
import com.google.android.gms.internal.pal.DateHelpers
import java.io.Closeable
import java.io.IOException
import java.io.Serializable
import java.nio.Buffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.atomic.AtomicBoolean
import app.coroutines2.g0_2
import app.coroutines2.x0_2
import qg.q_2
import org.koin.android.ext.android.getKoin

open class AppUtils : F3_2, i8.b_2, h6.b_2<Any?, Any?>, com.google.gson.internal.m_2<Any>, h6.i_2<Void?, Boolean>, ha.a_2 {

    constructor() {
        AtomicBoolean(false)
        AtomicBoolean(false)
    }

    constructor(ignored: Int)

    /**
     * Each call returns a new empty map; with no comparator, keys must be mutually Comparable and
     * null keys are rejected.
     */
    override fun e(): Any {
        return ConcurrentSkipListMap<Any, Any>()
    }

    /**
     * Handles one step of context.a starting at context.f. Two characters accepted by
     * MatchStatusChecks.o become one output, a mode reported by MatchStatusChecks.v emits a latch
     * character and records the mode in context.g, and anything else becomes one or two shifted
     * characters.
     */
    override fun c(context: i8.c_2) {
        val msg = context.a
        val len = msg.length
        val pos = context.f
        var t = 0
        var i = pos
        while (if (i < len) MatchStatusChecks.o(msg[i]) else false) {
            t = t + 1
            i = i + 1
        }
        if (t >= 2) {
            val c1 = msg[context.f].code
            val c2 = msg[context.f + 1].code
            if (MatchStatusChecks.o(c1.toChar()) && MatchStatusChecks.o(c2.toChar())) {
                val n1 = c1 - 48
                val n2 = c2 - 48
                // Subtracting 48 from each code gives its digit, so "47" yields 130 + 40 + 7 =
                // 177, and f then moves past both characters.
                context.d((130 + (n1 * 10) + n2).toChar())
                context.f = context.f + 2
                return
            } else throw IllegalArgumentException("not digits: " + c1.toChar() + "" + c2.toChar())
        }
        val c = context.a().code
        // A nonzero mode consumes no input, so f stays put and the next call encodes the same
        // character under the new mode in g.
        var newMode = MatchStatusChecks.v(msg, context.f, 0)
        if (newMode != 0) {
            // Values 1 to 5 each have their own latch character; any other nonzero value throws
            // IllegalStateException.
            when (newMode) {
                1 -> {
                    context.d('\u00e6')
                    context.g = 1
                }
                2 -> {
                    context.d('\u00ef')
                    context.g = 2
                }
                3 -> {
                    context.d('\u00ee')
                    context.g = 3
                }
                4 -> {
                    context.d('\u00f0')
                    context.g = 4
                }
                5 -> {
                    context.d('\u00e7')
                    context.g = 5
                }
                else -> throw IllegalStateException("Illegal mode: $newMode")
            }
            return
        }
        // Chars matching MatchStatusChecks.p take two outputs: a marker, then c - 127 (200 becomes 73). Other
        // chars are written as c + 1 ('A', 65, becomes 66).
        if (MatchStatusChecks.p(c.toChar())) {
            context.d('\u00eb')
            context.d((c - 128 + 1).toChar())
            context.f = context.f + 1
        } else {
            context.d((c + 1).toChar())
            context.f = context.f + 1
        }
    }

    override fun f(v: Void?): h6.j_2<Boolean> {
        return h6.m_2.e(true)
    }

    override fun then(j: h6.j_2<Any?>): Any? {
        // Only a task whose q() is false is logged, with l() as the throwable; null is returned
        // either way.
        if (j.q() == false) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", j.l())
        }
        return null
    }

    companion object {
        @JvmField
        var instance: AppUtils? = null

        @JvmStatic
        fun closeQuietly(closeable: Closeable?, sourceException: Throwable?) {
            // A null closeable does nothing. Without sourceException, a failure from close
            // propagates; with one, the failure is attached to it as suppressed and not thrown.
            if (closeable != null) {
                if (sourceException == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (th: Throwable) {
                    sourceException.addSuppressed(th)
                }
            }
        }

        @JvmStatic
        fun throwIfCancelled(context: Sf.f_2) {
            // Throws w() only when the context holds an element under g0_2.b_2.a whose b() is
            // false; a context without that element passes.
            val jobState = context.p0(g0_2.b_2.a)
            if (jobState != null && !jobState.b()) {
                throw jobState.w()
            }
        }

        @JvmStatic
        fun getVersionCode(context: Context): Int {
            // Any failure returns 0, so a failed lookup cannot be told apart from a real version
            // code of 0.
            return try {
                val packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                packageInfo.versionCode
            } catch (e: Exception) {
                0
            }
        }

        @JvmStatic
        fun getLifecycleScope(lifecycle: androidx.lifecycle.h_2): LifecycleCoroutineScopeImpl {
            while (true) {
                val scopeRef = lifecycle.a
                val impl = scopeRef.get() as LifecycleCoroutineScopeImpl?
                if (impl != null) return impl
                var scopeContext: Sf.f_2 = x0_2(null)
                val dispatcher: Sf.a_2 = q_2.a.C0()
                if (dispatcher !== Sf.h_2.a) {
                    scopeContext = dispatcher.l0(scopeContext, Sf.g_2.a)
                }
                val newImpl = LifecycleCoroutineScopeImpl(lifecycle, scopeContext)
                do {
                    // Only the thread whose compareAndSet succeeds calls DateHelpers.w, so that
                    // call happens once per lifecycle. The inner loop retries while the slot stays
                    // empty; once another thread fills it, the outer loop returns that instance
                    // and this one is dropped.
                    if (scopeRef.compareAndSet(null, newImpl)) {
                        DateHelpers.w(newImpl, q_2.a.C0(), null, androidx.lifecycle.j_2(newImpl, null), 2)
                        return newImpl
                    }
                } while (scopeRef.get() == null)
            }
        }

        @JvmStatic
        fun getViewModel(owner: androidx.lifecycle.n_2, clazz: kotlin.jvm.internal.d_2, parameters: bg.a_2?): K_2 {
            return N5.b_2.o((owner as ComponentCallbacks).getKoin(), i2_2(clazz, owner, null, null, parameters))
        }

        @JvmStatic
        fun readPcrTimestamp(reader: o5.n_2, packetStartOffset: Int, pcrOffset: Int): Long {
            // Every failed check below returns the same sentinel, -9223372036854775807L, including
            // when fewer than 5 bytes remain.
            reader.y(packetStartOffset)
            if (reader.a() >= 5) {
                val val32 = reader.c()
                if ((0x800000 and val32) != 0) {
                    return -9223372036854775807L
                }
                // Bits 8 to 20 form a 13-bit value that must equal pcrOffset; a word of 0x010030
                // gives 0x010000 shr 8 = 0x100.
                val actualPcrOffset = (0x1fff00 and val32) shr 8
                if (actualPcrOffset != pcrOffset) {
                    return -9223372036854775807L
                } else {
                    // Bit 5 must be set. The byte read by n() must then be at least 7, with at
                    // least 7 bytes still remaining; that read consumes the byte even when the
                    // check fails, and the next n() gives the flags whose bit 4 must be set.
                    if (((0x20 and val32) != 0) && reader.n() >= 7 && reader.a() >= 7) {
                        val extensionFlags = reader.n()
                        if ((16 and extensionFlags) == 16) {
                            val pcrBytes = ByteArray(6)
                            reader.b(0, pcrBytes, pcrBytes.size)
                            // The infix calls apply left to right, (b and 0xFF) shl n, giving a
                            // 33-bit value from four bytes plus the top bit of the fifth; bytes 00
                            // 00 00 01 80 give 2 or 1 = 3. The sixth byte is unused.
                            val pcr: Long = (pcrBytes[0].toLong() and 0xFF shl 25) or
                                    (pcrBytes[1].toLong() and 0xFF shl 17) or
                                    (pcrBytes[2].toLong() and 0xFF shl 9) or
                                    (pcrBytes[3].toLong() and 0xFF shl 1) or
                                    (pcrBytes[4].toLong() and 0xFF shr 7)
                            return pcr
                        }
                    }
                    return -9223372036854775807L
                }
            } else {
                return -9223372036854775807L
            }
        }

        @JvmStatic
        fun parseMp4Metadata(buffer: MappedByteBuffer): d0.b_2 {
            // Works on a duplicate, so the caller's buffer keeps its own position and byte order
            // while sharing the content.
            val buffCopy = buffer.duplicate()
            buffCopy.order(ByteOrder.BIG_ENDIAN)
            (buffCopy as Buffer).position(buffCopy.position() + 4)
            // number of table entries
            val nextAtom = buffCopy.short.toInt() and 0xffff
            if (nextAtom > 100) {
                throw IOException("Cannot read metadata.")
            }
            (buffCopy as Buffer).position(buffCopy.position() + 6)
            var topPos = -1L
            // Each record is 16 bytes: the tag, four skipped bytes, an unsigned offset and four
            // more skipped bytes. The first meta record ends the scan.
            for (i in 0 until nextAtom) {
                val type = buffCopy.int
                (buffCopy as Buffer).position(buffCopy.position() + 4)
                val nextAtomPos: Long = buffCopy.int.toLong() and 0xffffffffL
                (buffCopy as Buffer).position(buffCopy.position() + 4)
                /* 'meta' table tag = 1835365473 */
                if (1835365473 == type) {
                    topPos = nextAtomPos
                    break
                }
            }
            if (topPos != -1L) {
                // The offset counts from the buffer's start, so this relative skip lands exactly
                // on topPos before 12 more header bytes are passed.
                val skip = (topPos - buffCopy.position()).toInt()
                (buffCopy as Buffer).position(buffCopy.position() + skip)
                (buffCopy as Buffer).position(buffCopy.position() + 12)
                val entryCount = buffCopy.int.toLong() and 0xffffffffL
                var j = 0
                // Each entry is 12 bytes: the type, an offset from topPos and a length that is
                // read and discarded. The first matching entry is returned; with none, the method
                // falls through to the IOException.
                while (j < entryCount) {
                    val type = buffCopy.int
                    val offset: Long = buffCopy.int.toLong() and 0xffffffffL
                    buffCopy.int
                    /*@ 'Emji' or 'emji' entry */
                    if (1164798569 != type && 1701669481 != type) {
                        j++
                        continue
                    }
                    (buffCopy as Buffer).position((offset + topPos).toInt())
                    val mp4Box = d0.b_2()
                    buffCopy.order(ByteOrder.LITTLE_ENDIAN)
                    val atomSize: Int = buffCopy.getInt(buffCopy.position())
                    val atomOffset: Int = buffCopy.position() + atomSize
                    mp4Box.b = buffCopy
                    mp4Box.a = atomOffset
                    // With position 1000 and a size of 8, atomOffset is 1008; if the little-endian
                    // int at 1008 is 4, dataOffset is 1004 and d is the short stored there.
                    val dataOffset = atomOffset - buffCopy.getInt(atomOffset)
                    mp4Box.c = dataOffset
                    mp4Box.d = mp4Box.b.getShort(dataOffset).toInt()
                    return mp4Box
                }
            }
            throw IOException("Cannot read metadata.")
        }

        @JvmStatic
        fun wrap(supplier: o2_2): o2_2 {
            // A supplier that is already a q2_2 or p2_2 comes back unchanged, so no second layer
            // is added. Others go into a p2_2 when Serializable, and otherwise into a new q2_2
            // that holds them in field a.
            if (supplier !is q2_2 && supplier !is p2_2) {
                val result: o2_2
                if (supplier is Serializable) {
                    result = p2_2(supplier)
                } else {
                    val wrapper = q2_2()
                    result = wrapper
                    wrapper.a = supplier
                }
                return result
            }
            return supplier
        }
    }
}
