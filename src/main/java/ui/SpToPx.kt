package ui

import android.content.Context
import android.util.TypedValue

/** Scaled pixels to pixels with the context's display metrics. */
fun Context.spToPx(sp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
