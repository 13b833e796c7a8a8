package app.ui

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

fun dpToPx(context: Context, dp: Number): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

@JvmName("contextDpToPx")
fun Context.dpToPx(dp: Number): Float = dpToPx(this, dp)

/** Callers pass a colour resource and get the colour. */
fun Context.dpToPxInt(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@JvmName("colorOf")
fun dpToPxInt(context: Context, colorRes: Int): Int = context.dpToPxInt(colorRes)

/** [px] device pixels in dp (the web pages' CSS pixels). */
fun Context.pxToDp(px: Number): Float = px.toFloat() / resources.displayMetrics.density
