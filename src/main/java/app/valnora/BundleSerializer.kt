/*
 * Shared helpers for JSON conversion, app-name lookup and cleaning up numeric values. Gson and
 * three lazies are set up in init. The handler lazily starts a dedicated thread the first time it
 * is read. The pattern and thread are created only on first access. The sanitize functions replace
 * null or extreme values with 0 or a caller-supplied fallback.
 */
package app.valnora

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import com.google.android.gms.internal.pal.NewsImageBindingAdapters
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.internal.bind.JsonTreeWriter
import org.json.JSONObject
import java.util.regex.Pattern
import kotlin.math.abs

object BundleSerializer {
    val gson: Gson
    val handlerThread: Lazy<HandlerThread>
    val handler: Lazy<Handler>
    val urlPattern: Lazy<Pattern>

    object Helpers {
        // The string resource label wins over nonLocalizedLabel, because it is checked last. A
        // null context or an unlabeled app gives "Unknown".
        fun appName(context: Context?): String {
            var applicationName = "Unknown"
            if (context != null) {
                val applicationInfo = context.applicationInfo
                val stringId = applicationInfo.labelRes
                if (applicationInfo.nonLocalizedLabel != null) {
                    applicationName = applicationInfo.nonLocalizedLabel.toString()
                }

                if (stringId != 0) {
                    applicationName = context.getString(stringId)
                }
            }

            return applicationName
        }

        fun toJsonTree(`object`: Any): JsonElement {
            // The runtime class is passed rather than Any, so Gson serializes the fields of the
            // actual subclass.
            val expectedType = `object`.javaClass
            val result = JsonTreeWriter()
            gson.toJson(`object`, expectedType, result)
            return result.get()
        }
    }

    private class HandlerThreadProvider : Function0<HandlerThread> {
        override fun invoke(): HandlerThread {
            return HandlerThread("ValnoraRequestThread")
        }
    }

    private class HandlerProvider : Function0<Handler> {
        override fun invoke(): Handler {
            // The thread must be started before its looper is read. This lazy runs once, so start
            // is called only once.
            handlerThread.value.start()
            return Handler(handlerThread.value.looper)
        }
    }

    internal class PatternProvider : Function0<Pattern> {
        override fun invoke(): Pattern {
            return Pattern.compile("^(.*?://|//)", 2)
        }
    }

    init {
        gson = Gson()
        handlerThread = lazy(HandlerThreadProvider())
        handler = lazy(HandlerProvider())
        urlPattern = lazy(PatternProvider())
    }

    fun bundleToString(bundle: Bundle?): String? {
        return if (bundle == null) {
            null
        } else {
            NewsImageBindingAdapters.j(bundle).toString();
        }
    }

    fun mapToJson(json: Map<String?, *>?): String? {
        return if (json == null) {
            null
        } else (JSONObject(json) as JSONObject).toString();
    }

    /**
     * The return type is nullable, but the result is never null. For example, null, Int.MAX_VALUE
     * and Int.MIN_VALUE all become 0, while 7 stays 7.
     */
    fun sanitizeInt(value: Int?): Int? {
        return if (value == null) {
            0
        } else if ((value == Integer.MAX_VALUE || value == Integer.MIN_VALUE) as Boolean) {
            0
        } else {
            value
        }
    }

    fun sanitizeLong(value: Long?, fallback: Long?): Long? {
        return if (value == null) {
            fallback
        } else {
            // Only the two extremes count as invalid, so Long.MAX_VALUE - 1 is returned unchanged.
            val isInvalid = value == Long.MAX_VALUE || value == Long.MIN_VALUE
            if (isInvalid) fallback else value
        }
    }

    fun sanitizeDouble(value: Double?, fallback: Double?): Double? {
        return if (value == null) {
            fallback
        } else {
            val abs = abs(value)
            // Using the absolute value catches both signs. For example, -Double.MAX_VALUE and
            // negative infinity are rejected here.
            var isInvalid = abs == Double.MAX_VALUE || abs == Double.POSITIVE_INFINITY || java.lang.Double.isNaN(abs)
            if (!isInvalid) {
                // Any finite negative value, such as -2.5, also falls back. -0.0 is kept because
                // it is not less than 0.0.
                isInvalid = value < 0.0
            }

            if (isInvalid) fallback else value
        }
    }
}
