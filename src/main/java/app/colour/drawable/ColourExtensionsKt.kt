/*
 * Extension functions that colour Android views, paints and drawables from the theme colour
 * strings in a ColoursClean, which defaults to defaultColours() on each call. Three parse
 * functions turn the base3, base2 and controlbarProgressBarBg strings into colour ints, returning
 * null on any failure. Each setter applies a colour only when parsing gives non-null, so with no
 * usable colour the target keeps its current look. The ImageButton helpers and
 * createButtonDrawable pass resource ids to DrawableBuilder and set its layered result only when
 * build returns non-null.
 */
package app.colour.drawable

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.renrovo.divacorelib.models.ColoursClean
import app.defaults.defaultColours
import com.renrovo.divacorelib.utils.DivaUtils

/**
 * One builder is kept for the listener, so every focus change rebuilds from the same three ids.
 * The image is set once now to match the current focus, then again whenever focus changes; a null
 * build leaves the old image in place.
 */
fun ImageButton.applySelectionColorOnFocusChange(
    backgroundResId: Int,
    mutableResId: Int,
    unselectedResId: Int,
) {
    context ?: return

    val buttonDrawableBuilder = DrawableBuilder(context)
        .setBackgroundResId(backgroundResId)
        .setMutableResId(mutableResId)
        .setUnselectedResId(unselectedResId)

    buttonDrawableBuilder
        .build(isFocused)
        ?.also(::setImageDrawable)

    // hasFocus true gives the base3 tint and the background layer; false gives the base2 tint and
    // the unselected layer.
    setOnFocusChangeListener { v, hasFocus ->
        buttonDrawableBuilder
            .build(hasFocus)
            ?.also(::setImageDrawable)
    }
}

fun ImageButton.applyButtonDrawable(
    backgroundResId: Int,
    mutableResId: Int,
    unselectedResId: Int,
) {
    context ?: return

    DrawableBuilder(context)
        .setBackgroundResId(backgroundResId)
        .setMutableResId(mutableResId)
        .setUnselectedResId(unselectedResId)
        .build(isFocused)
        ?.also(::setImageDrawable)
}

/**
 * Uses the caller's state instead of focus to choose between the selected and unselected look.
 */
fun ImageButton.applyButtonDrawableWithState(
    backgroundResId: Int,
    mutableResId: Int,
    unselectedResId: Int,
    state: Boolean,
) {
    context ?: return

    DrawableBuilder(context)
        .setBackgroundResId(backgroundResId)
        .setMutableResId(mutableResId)
        .setUnselectedResId(unselectedResId)
        .build(state)
        ?.also(::setImageDrawable)
}

/**
 * Returns null when context is null. No unselected id is set, so build keeps the background layer
 * in both states and only the tint changes.
 */
fun createButtonDrawable(
    context: Context?,
    backgroundResId: Int,
    mutableResId: Int,
    selected: Boolean
): Drawable? = context?.let {
    DrawableBuilder(context)
        .setBackgroundResId(backgroundResId)
        .setMutableResId(mutableResId)
        .build(selected)
}

/**
 * A null ColoursClean, a null field, a null parse result or a thrown exception all give null, so
 * callers only need a null check.
 */
fun parseControlbarProgressBarBgColor(
    colours: ColoursClean? = defaultColours()
): Int? = try {
    colours?.controlbarProgressBarBg?.let { DivaUtils.ColorUtils.parseColorOrNull(it) }
} catch (e: Exception) {
    null
}

fun Paint.setControlbarProgressBarColor(
    colours: ColoursClean? = defaultColours()
) {
    parseControlbarProgressBarBgColor(colours)?.also(::setColor)
}

fun parseBase3Color(
    colours: ColoursClean? = defaultColours()
): Int? = try {
    colours?.base3?.let { DivaUtils.ColorUtils.parseColorOrNull(it) }
} catch (e: Exception) {
    null
}

/**
 * Tints in place and returns the same drawable for chaining. With no parsable base3 the drawable
 * comes back untinted.
 */
fun Drawable.tintDrawableWithBase3(
    colours: ColoursClean? = defaultColours()
): Drawable {
    parseBase3Color(colours)?.also(::setTint)
    return this
}

fun TextView.setTextColorBase3(
    colours: ColoursClean? = defaultColours()
): TextView {
    parseBase3Color(colours)?.also(::setTextColor)
    return this
}

fun Paint.setPaintColorBase3(
    colours: ColoursClean? = defaultColours()
) {
    parseBase3Color(colours)?.also(::setColor)
}

fun ImageView.setImageFilterBase3(
    colours: ColoursClean? = defaultColours()
) {
    parseBase3Color(colours)?.also(::setColorFilter)
}

fun parseBase2Color(
    colours: ColoursClean? = defaultColours()
): Int? = try {
    colours?.base2?.let { DivaUtils.ColorUtils.parseColorOrNull(it) }
} catch (e: Exception) {
    null
}

fun Drawable.tintDrawableWithBase2(
    colours: ColoursClean? = defaultColours()
): Drawable {
    parseBase2Color(colours)?.also(::setTint)
    return this
}

fun Paint.setPaintColorBase2(
    colours: ColoursClean? = defaultColours()
) {
    parseBase2Color(colours)?.also(::setColor)
}

fun ImageView.setImageFilterBase2(
    colours: ColoursClean? = defaultColours()
) {
    parseBase2Color(colours)?.also(::setColorFilter)
}

/**
 * Only the indeterminate tint is set; the determinate progress tint is not changed.
 */
fun ProgressBar.setProgressBarTintBase3(
    colours: ColoursClean? = defaultColours()
){
    parseBase3Color(colours)?.also { indeterminateTintList = ColorStateList.valueOf(it) }
}

/**
 * Unlike setTextColorBase3, this returns Unit rather than the view.
 */
fun TextView.setTextColorBase2(
    colours: ColoursClean? = defaultColours()
) {
    parseBase2Color(colours)?.also(::setTextColor)
}
