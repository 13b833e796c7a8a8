/*
 * Classifies the running device's screen into density bucket names and a tablet or smartphone
 * label.
 */
package com.renrovo.divacorelib.utils

import android.content.Context
import android.content.res.Configuration

fun densityBucket(context: Context): String {
    val density = context.resources.displayMetrics.density
    return bucketForDensity(density)
}

/**
 * The thresholds are checked from the highest down. For example, a density of 2.625 fails the 4.0
 * and 3.0 checks and gives "xhdpi", while 0.75 gives "ldpi".
 */
fun bucketForDensity(density: Float): String = when {
    density >= 4.0 -> "xxxhdpi"
    density >= 3.0 -> "xxhdpi"
    density >= 2.0 -> "xhdpi"
    density >= 1.5 -> "hdpi"
    density >= 1.0 -> "mdpi"
    else -> "ldpi"
}

fun deviceType(ctx: Context):String  {
    // LARGE and XLARGE sizes both count as a tablet. Small, normal and undefined sizes give
    // "Smartphone".
    val xlarge = (ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    return if (xlarge) "Tablet" else "Smartphone"
}
