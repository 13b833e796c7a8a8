/*
 * Groups stateless Android helpers into nested objects for window flags, bitmap blurring, drawable
 * colours, map building, GMT calendars and unit conversion. Most are marked @JvmStatic so Java can
 * call them directly on the nested object. None of them keeps state between calls, and the
 * companion forwards two of them so callers can reach them on DivaUtils itself.
 */
package com.renrovo.divacorelib.utils

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import java.sql.Timestamp
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class DivaUtils {
    // The screen helpers as the player views call them on DivaUtils itself.
    companion object {
        fun dpToPx(context: Context, dp: Int): Int = DimensionUtils.dpToPx(context, dp)
        fun isNightMode(context: Context?): Boolean = ScreenUtils.isNightMode(context)
    }


    // Screen Utils
    // ----------------------------------------------------------------------------------------------------------------
    object ScreenUtils {
        @JvmStatic
        fun allowScreenSleep(activity: Activity) {
            // This only removes the keep-screen-on flag, and the screen then sleeps according to
            // the system timeout.
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        @JvmStatic
        fun keepScreenOn(activity: Activity) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        @JvmStatic
        fun isNightMode(context: Context?): Boolean {
            // A null context, or a service that is not a UiModeManager, gives false instead of an
            // exception.
            val uiModeManager: UiModeManager =
                (context?.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager) ?: return false

            return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        }
    }


    // Blur utils
    // ----------------------------------------------------------------------------------------------------------------
    object BlurUtils {
        @JvmStatic
        fun blurBitmap(context: Context?, originalBitmap: Bitmap?, radius: Float): Bitmap? {
            // Null input returns null before any RenderScript context is created.
            originalBitmap ?: return null

            val blurredBitmap = Bitmap.createBitmap(originalBitmap)
            val renderScript = RenderScript.create(context)
            val inputAllocation = Allocation.createFromBitmap(renderScript, originalBitmap)
            val outputAllocation = Allocation.createFromBitmap(renderScript, blurredBitmap)
            // U8_4 means four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
            val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))

            // ScriptIntrinsicBlur accepts radii above 0 up to 25, and setRadius throws for values
            // outside that range.
            scriptIntrinsicBlur.setRadius(radius)
            scriptIntrinsicBlur.setInput(inputAllocation)
            scriptIntrinsicBlur.forEach(outputAllocation)
            outputAllocation.copyTo(blurredBitmap)
            // Native resources are released only after copyTo has read the output allocation back
            // into blurredBitmap.
            scriptIntrinsicBlur.destroy()
            inputAllocation.destroy()
            outputAllocation.destroy()
            renderScript.destroy()

            return blurredBitmap
        }
    }

    // Color utils to manage drawables
    // ----------------------------------------------------------------------------------------------------------------
    object ColorUtils {
        @JvmStatic
        fun getBackgroundColor(view: View): Int {
            val drawable = view.background

            // Only ShapeDrawable and ColorDrawable colours are read; any other drawable, or no
            // background at all, yields white.
            return when (drawable) {
                is ShapeDrawable -> drawable.paint.color
                is ColorDrawable -> drawable.color
                else -> Color.WHITE
            }
        }
        /**
         * Parse a string to a color. The result could be null if the parse fails.
         * @param s The color to parse.
         * @return The color, or null if an error occurs.
         */
        @JvmStatic
        fun parseColorOrNull(s: String?) = try {
            // Input without 0x must be 7 or 9 characters long, as in #rrggbb or #aarrggbb, or it
            // is rejected here. A null string passes the equality test and fails the length test,
            // so it also ends as null.
            if (s?.replace("0x", "#ff") == s && (s?.length != 9 && s?.length != 7)) throw Exception("Color format error")

            // Each 0x becomes #ff, so 0x00ff00 turns into the opaque #ff00ff00, while 0x80ff0000
            // becomes an 11-character string that parseColor rejects. The resulting exception is
            // caught below and turned into null.
            Color.parseColor(s?.replace("0x", "#ff")?.lowercase(Locale.getDefault()))
        } catch (e: Exception) {
            null
        }

        /**
         * Change color of a drawable if it possible.
         * It works only with shapedrawable gradientdrawable and colordrawable
         * @param drawable A Drawable object that is a background of the element.
         * @param color The color to set.
         */
        @JvmStatic
        fun setDrawableColor(drawable: Drawable?, color: Int) {
            // Other drawable types, and null, are left untouched.
            when (drawable) {
                is ShapeDrawable -> drawable.paint.color = color
                is GradientDrawable -> drawable.setColor(color)
                is ColorDrawable -> drawable.color = color
            }
        }
    }


    // Map utils
    // ----------------------------------------------------------------------------------------------------------------
    object MapUtils {
        @JvmStatic
        fun mapOf(vararg kvs: Any): Map<String, Any> {
            // Arguments alternate key and value, so mapOf("a", 1, "b", 2) gives {a=1, b=2}. An odd
            // count throws before anything is built.
            if (kvs.size % 2 != 0) { throw(RuntimeException("Number of args must be even"))}
            val map = HashMap<String, Any>()
            var i = 0
            while (i < kvs.size) {
                // Keys are converted with toString, so 1 and "1" collide and the later pair wins.
                map[kvs[i].toString()] = kvs[i + 1]
                i += 2
            }
            return map
        }

        @JvmStatic
        fun mergeMapList(map: List<Map<String, Any?>?>): Map<String, Any?> {
            val resultMap = HashMap<String, Any?>()

            // Maps are applied in list order, so on a duplicate key the last map's value wins.
            // Null entries are skipped, and an empty list gives an empty map.
            map.forEach { m ->
                if (m != null) { resultMap.putAll(m) }
            }

            return resultMap
        }

        @JvmStatic
        fun mergeMaps(vararg maps: Map<String, Any>?): Map<String, Any> {
            val resultMap: HashMap<String, Any> = HashMap()

            // Follows the same rule as mergeMapList: later maps override earlier ones and null
            // maps are ignored.
            maps.forEach{
                if (it != null) { resultMap.putAll(it) }
            }

            return resultMap
        }
    }

    // Calendar utils
    // ----------------------------------------------------------------------------------------------------------------
    object CalendarUtils {
        @JvmStatic
        fun toGmtCalendar(millis: Long?): Calendar {
            // A null millis throws NullPointerException at the !! below. Changing the zone keeps
            // the same instant, so fields such as HOUR_OF_DAY then report GMT values.
            return Calendar.getInstance().apply {
                // Create a calendar in the local time zone of the device, from milliseconds
                this.time = Timestamp(millis!!)
                // but set the time zone of the calendar to GMT
                timeZone = TimeZone.getTimeZone("GMT")
                // the calendar contains the timestamp converted to GMT, regardless of its local time zone
            }
        }
    }


    // Screen size utils
    // ----------------------------------------------------------------------------------------------------------------
    object DimensionUtils {
        /**
         * Returns the object itself, which gives callers an instance-style accessor.
         */
        val instance: DimensionUtils get() = this

        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int {
            // The scaled value is truncated, not rounded: 10 dp at density 2.75 is 27.5 and
            // becomes 27.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                context.resources.displayMetrics
            ).toInt()
        }

        @JvmStatic
        fun pxToSp(context: Context, pixels: Float): Float {
            // Divides by the pixel size of 1 sp from the display metrics, so if 1 sp is 3 px, then
            // 30 px gives 10 sp.
            return pixels / TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                1f,
                context.resources.displayMetrics
            )
        }

        @JvmStatic
        fun spToPx(context: Context, sp: Float): Int {
            // Truncated like dpToPx, so fractional pixels are dropped.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                context.resources.displayMetrics
            ).toInt()
        }
    }
}
