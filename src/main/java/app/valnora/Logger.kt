/*
 * Logging facade with a global threshold and optional listeners. Every message goes to all
 * listeners whatever its level. A message is also written to Android's log under the tag "Valnora"
 * only when its level number is at least minLevel's. Higher numbers mean more severe, and the
 * default ERROR lets only errors through to logcat.
 */
package app.valnora

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

object Logger {
    var minLevel = LogLevel.ERROR
    var listeners: List<LogEntry>? = null

    interface LogEntry {
        fun log(logLevel: LogLevel, message: String)
    }

    object LogWriter {
        fun log(logLevel: LogLevel, message: String) {
            if (listeners != null) {
                for (entry in listeners!!) {
                    entry.log(logLevel, message)
                }
            }

            // Setting minLevel to SILENT (6) blocks all logcat output. A message logged at SILENT
            // itself passes this check but matches no branch.
            if (minLevel.level <= logLevel.level) {
                when (logLevel) {
                    LogLevel.DEBUG -> Log.d("Valnora", message)
                    LogLevel.WARNING -> Log.w("Valnora", message)
                    LogLevel.NOTICE -> Log.i("Valnora", message)
                    LogLevel.ERROR -> Log.e("Valnora", message)
                    LogLevel.VERBOSE -> Log.v("Valnora", message)
                    else -> {}
                }
            }
        }

        fun notice(message: String) {
            log(LogLevel.NOTICE, message)
        }

        fun warning(message: String) {
            log(LogLevel.WARNING, message)
        }

        fun error(message: String) {
            log(LogLevel.ERROR, message)
        }

        fun debug(message: String) {
            log(LogLevel.DEBUG, message)
        }
    }

    fun logException(e: Exception) {
        // The stack trace is built only if an ERROR would reach logcat or at least one listener is
        // registered.
        if (minLevel.level <= LogLevel.ERROR.level || listeners != null && 0 < listeners!!.size) {
            val sw = StringWriter()
            e.printStackTrace(PrintWriter(sw))
            LogWriter.log(LogLevel.ERROR, sw.toString())
        }
    }

    enum class LogLevel private constructor(val level: Int) {
        SILENT(6),
        ERROR(5),
        WARNING(4),
        NOTICE(3),
        DEBUG(2),
        VERBOSE(1);

        /**
         * The receiver is compared against lev. For example, WARNING.isAtLeast(NOTICE) is true
         * because 4 >= 3.
         */
        fun isAtLeast(lev: LogLevel): Boolean {
            return lev.level <= this.level
        }
    }
}
