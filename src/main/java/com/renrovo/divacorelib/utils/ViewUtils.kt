package com.renrovo.divacorelib.utils

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import java.util.Locale

fun View.clipToRoundedOutline(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Reads the size each time the outline is requested, so the rounding follows later
            // resizes.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}

fun ConstraintLayout.assignViewIds() {
    // This method ensures that all views within the given layout have unique IDs(required to chain views together).
    for (i in 0 until childCount) {
        val child = getChildAt(i)

        if (child.id == View.NO_ID) {
            child.id = View.generateViewId()
        }
    }
}

fun Map<String, String>.getValueIgnoreCase(key: String, ignoreCase: Boolean = false): String? {
    if (isEmpty()) return null
    // An exact match wins even with ignoreCase. Otherwise the first case-insensitive match in key
    // order is used.
    return if (ignoreCase && !containsKey(key)) {
        // Find the key that matches ignoring case
        val existingKey = keys.find { it.lowercase(Locale.ROOT) == key.lowercase(Locale.ROOT) }
        existingKey?.let { this[it] }
    } else {
        // Use the original key for lookup
        this[key]
    }
}

fun View.removeRoundedOutline() {
    outlineProvider = null
    clipToOutline = false
}

fun View.setBackgroundResourceKeepPadding(resId: Int) {
    // Padding is computed before setBackgroundResource, which replaces the view's padding with the
    // drawable's. With resId 0 nothing is added.
    val padding = Rect()
    if (context != null && resId != 0) {
        ContextCompat.getDrawable(context, resId)?.getPadding(padding)
    }

    // The result is existing padding plus the drawable's padding, e.g. 8 + 4 gives 12.
    val newTop = paddingTop + padding.top
    val newLeft = paddingLeft + padding.left
    val newRight = paddingRight + padding.right
    val newBottom = paddingBottom + padding.bottom

    setBackgroundResource(resId)
    setPadding(
        newLeft,
        newTop,
        newRight,
        newBottom
    )
}

/** The extensions above in the static form the player's views call them by (ViewUtils.x(view, …)). */
object ViewUtils {
    fun clipToRoundedOutline(view: View, radius: Float) = view.clipToRoundedOutline(radius)
    fun removeRoundedOutline(view: View) = view.removeRoundedOutline()
    fun assignViewIds(layout: ConstraintLayout) = layout.assignViewIds()
    // ConstraintSet.clone needs every child to have an id.
    fun prepareForConstraintSet(layout: ConstraintLayout) = layout.assignViewIds()
}
