/*
 * Span that applies one typeface both when drawing and when measuring text, so line widths and
 * wrapping match the glyphs actually drawn.
 */
package app.sections.state

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(
    private val typeface: Typeface
): MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {

        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {

        paint.typeface = typeface
    }
}
