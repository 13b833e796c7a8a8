/*
 * Collects stateless helpers that name the screen density and form factor, scale colour alpha,
 * pick highlight colours, build title strings and test strings for IPv4 or IPv6 form. The two
 * regex patterns are the only shared state; they are compiled once when the object initialises and
 * read by isIpAddress.
 */
package com.renrovo.divamobilelib.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.models.VideoListClean
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodySrm
import com.renrovo.divacorelib.utils.DivaUtils.ColorUtils
import com.renrovo.divamobilelib.R
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

object DeviceUtils {

    fun getDensityQualifier(context: Context): String {
        //Returns a string defining the correct resource folder based on the DPI of the current device
        return getDensityName(context.resources.displayMetrics.density)
    }

    @JvmStatic
    private fun getDensityName(density: Float): String {
        // Bounds are checked from highest to lowest and the first match wins, so a density of
        // 2.625 returns "xhdpi" and anything below 1.0 returns "ldpi".
        return when {
            density >= 4.0 -> "xxxhdpi"
            density >= 3.0 -> "xxhdpi"
            density >= 2.0 -> "xhdpi"
            density >= 1.5 -> "hdpi"
            density >= 1.0 -> "mdpi"
            else -> "ldpi"
        }
    }

    fun getDeviceType(ctx: Context): String {
        // Masking keeps only the size bits, so large and xlarge screens count as tablets; isPhone
        // uses a resource flag instead of this check.
        val screenLayout = ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val isTablet = screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE

        return if (isTablet) "Tablet" else "Smartphone"
    }

    fun withAlpha(color: Int, factor: Float): Int {
        // Only alpha is scaled: for an opaque colour and factor 0.5, 255 × 0.5 = 127.5 rounds to
        // 128, while red, green and blue pass through unchanged.
        val a = Math.round(Color.alpha(color) * factor)
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return Color.argb(a, r, g, b)
    }

    fun getHighlightColor(activity:Activity, videoData: VideoListClean?, settings: SettingClean, resolver: TemplateTags):Int {
        val isPhone = isPhone(activity)

        val base3 = ColorUtils.parseColorOrNull(settings.colours.base3) ?: Color.parseColor("#EEE60C")

        var ret = base3

        // Without video data the settings overlay colour is used, the light variant on phones;
        // with video data the video's colour is resolved through the template tags, and base3 is
        // kept only when that colour does not parse.
        if(videoData == null) {
            ret = if(isPhone) {
                ColorUtils.parseColorOrNull(settings.colours.overlayHighlightFgLight) ?: Color.parseColor("#EEE60C")
            } else {
                ColorUtils.parseColorOrNull(settings.colours.overlayHighlightFg) ?: Color.parseColor("#EEE60C")
            }
        } else {
            if(isPhone) {
                val videoColor = ColorUtils.parseColorOrNull(resolver.resolve(videoData.highlightColorLight))
                if(videoColor != null) {
                    ret = videoColor
                }
            } else {
                val videoColor = ColorUtils.parseColorOrNull(resolver.resolve(videoData.highlightColor))
                if(videoColor != null) {
                    ret = videoColor
                }
            }
        }

        return ret
    }

    fun getSubtitleOrEmpty(videoMetadata: VideoMetadataClean?): String {
        return (videoMetadata?.subtitle?.trim() ?: "")
    }

    fun getTitleOrEmpty(videoMetadata: VideoMetadataClean?): String {
        return (if (videoMetadata != null && !TextUtils.isEmpty(videoMetadata.title)) {
             videoMetadata.title
        } else {
            ""
        })
    }

    // A missing context is treated as a tablet
    fun isPhone(context: Context?): Boolean {
        val isTablet = context?.resources?.getBoolean(R.bool.isTablet) ?: true
        return !isTablet
    }

    @JvmStatic
    fun buildPlayByPlayTitle (skinSettings: SettingClean?, videoMetadata: VideoMetadataClean?, pbp: PlayByPlay?): String {
        // skinSettings is only checked for null; if it or pbp is missing, the plain video title is
        // returned.
        return if(skinSettings == null || pbp == null) {
            getTitleOrEmpty(videoMetadata)
        } else {
            // The body is cast without a check, so any other body type throws ClassCastException;
            // the result reads like "A 2 – 1 B".
            val size  = pbp.body as PlayByPlayBodySrm
            val teamA = size.opponentNameA

            val scoreA     = size.scoreA

            val scoreB     = size.scoreB
            val teamB      = size.opponentNameB
            "$teamA $scoreA – $scoreB $teamB"
        }
    }

    /**
     * Each octet accepts 0 to 255 in up to three digits, so 010 matches but 256 fits none of the
     * alternatives.
     */
    private const val ipv4Regex = "(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])"
    /**
     * Only the full eight-group form matches, with one to four hex digits per group, so a
     * compressed address such as ::1 is rejected.
     */
    private const val ipv6Regex = "([0-9a-f]{1,4}:){7}([0-9a-f]){1,4}"
    private var ipv4Pattern: Pattern? = null
    private var ipv6Pattern: Pattern? = null

    init {
        try {
            ipv4Pattern = Pattern.compile(ipv4Regex, Pattern.CASE_INSENSITIVE)
            ipv6Pattern = Pattern.compile(ipv6Regex, Pattern.CASE_INSENSITIVE)
        } catch (aE: PatternSyntaxException) {
        }
    }

    @JvmStatic
    fun isIpAddress(value: String?): Boolean {
        var m = ipv4Pattern!!.matcher(value)
        if (m.matches()) {
            return true
        } else {
            m = ipv6Pattern!!.matcher(value)
            return m.matches()
        }
    }
}
