/*
 * Converts between dp and px using the system display density, turns ISO-8601 duration text into
 * milliseconds, and picks a random file from an asset folder. A parse failure falls back to 7000
 * ms; it is logged and passed to handler only when Error is at or above minimumLogLevel.
 */
package com.melmetix.engagementsdk.utils

import android.content.Context
import android.content.res.Resources
import org.threeten.bp.Duration
import org.threeten.bp.format.DateTimeParseException
import java.util.Random

internal class AndroidResource {
    companion object {
        /**
         * Adding 0.5 before truncating rounds to the nearest pixel; at density 2.0, 10 dp gives
         * 20.5, which truncates to 20.
         */
        fun dpToPx(dp: Int) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        fun pxToDp(px: Int) = ((px - 0.5f) / Resources.getSystem().displayMetrics.density).toInt()

        fun parseDuration(durationString: String): Long {
            return try {
                Duration.parse(durationString).toMillis()
            } catch (e: DateTimeParseException) {
                // log at error level and forward the message to the SDK handler
                val level = LogLevel.Error
                // LogLevel values compare by declaration order, so setting minimumLogLevel to None
                // turns off both the log line and the handler call.
                if (level >= minimumLogLevel) {
                    val message: Any = "Duration $durationString can't be parsed."
                    val tag = Companion::class.java.simpleName
                    if (message is Throwable) {
                        level.exceptionLogger(tag, message.message ?: "", message)
                    } else if (message !is Unit) {
                        level.logger(tag, message.toString())
                    }
                    handler?.invoke("Duration $durationString can't be parsed.")
                }
                7000 // 7 second
            }
        }

        fun selectRandomLottieAnimation(path: String, context: Context): String? {
            // try to get path from assets dir
            val list = context.assets?.list(path)
            val rand = Random()
            // An empty folder returns null instead of a path.
            return if (list!!.isNotEmpty()) {
                path + '/' + list[rand.nextInt(list.size)]
            } else {
                null
            }
        }
    }

}
