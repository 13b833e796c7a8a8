/*
 * Replaces the progress drawable with a fixed drawable resource, tinted in init.
 */
package com.galvimex.coreui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import app.ui.dpToPxInt
import com.jalleria.R
import androidx.core.graphics.drawable.DrawableCompat

class TintedProgressBarNoPad @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs, 0) {

    init {
        // If the drawable resource cannot be loaded, getDrawable yields null and null is assigned
        // as the progress drawable.
        val drawable: Drawable? = context.dpToPxInt(R.color.progress_bar_tint).let {
            ContextCompat.getDrawable(context, R.drawable.identity_progress_bar_nopad)?.apply {
                // Tints the drawable with the resolved color
                DrawableCompat.setTint(this, it)
            }
        }
        progressDrawable = drawable
    }
}
