/*
 * A text view that can take a custom font from the customFont attribute or from setCustomFont, and
 * can shrink its text to fit the width. After setIsSizeFitWidth(true), the measure, size and text
 * callbacks run a binary search on text size against the available width. textSizePx holds the
 * largest allowed size. Every public setTextSize overload updates it, while fitting calls
 * super.setTextSize so that the bound itself is never lowered.
 */
package com.renrovo.divamobilelib.components

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.R

class FontTextView : AppCompatTextView {
    //region constructors
    constructor(context: Context?) : super(context!!)

    /**
     * Only this constructor forces left-to-right text direction.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        textDirection = TEXT_DIRECTION_LTR
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }
    //endregion

    //region private
    private var measurePaint: Paint? = null
    private var textSizePx: Float = 0F
    private var fitWidth: Boolean = false

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val values = context.obtainStyledAttributes(attrs, R.styleable.FontView) ?: return
        val fontName = values.getString(R.styleable.FontView_customFont)
        values.recycle()
        fontName?.let { setCustomFont(it) }
        // textSizePx is the upper bound for fitting; here it is captured from the inflated size.
        textSizePx = textSize
    }
    //endregion

    //region fit text to width
    private fun fitTextToWidth(text: String, textWidth: Int) {
        if (textWidth <= 0) {
            return
        }

        // Padding is taken off, so the text must fit inside the content width.
        val targetWidth = textWidth - this.paddingLeft - this.paddingRight
        val threshold = 0.5f
        var hi = textSizePx
        var lo = 2f
        val paint: Paint = measurePaint!!
        paint.set(this.paint)

        // A binary search between 2 and textSizePx, stopping once the gap is at most 0.5. With an
        // upper bound of 40, the gap halves from 38 down to about 0.3 in seven steps. lo is always
        // the largest size seen that measured narrower than the target.
        while ((hi - lo) > threshold) {
            val size = (hi + lo) / 2
            paint.textSize = size
            if (paint.measureText(text) >= targetWidth)
                hi = size
            else {
                lo = size
            }
        }

        // The pixel size is set on super, so textSizePx keeps its upper bound for later fits.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo)
    }
    //endregion

    //region overrides
    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        this.textSizePx = DivaUtils.DimensionUtils.spToPx(context, size).toFloat()
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        when (unit) {
            // The dp size is cut to a whole number before conversion, so 14.5 is treated as 14.
            // Units other than dip, sp and px leave the bound unchanged.
            TypedValue.COMPLEX_UNIT_DIP -> this.textSizePx = DivaUtils.DimensionUtils.dpToPx(context, size.toInt()).toFloat()
            TypedValue.COMPLEX_UNIT_SP -> this.textSizePx = DivaUtils.DimensionUtils.spToPx(context, size).toFloat()
            TypedValue.COMPLEX_UNIT_PX -> this.textSizePx = size
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // When fitting, the view takes the full width from the spec while keeping the height
        // measured for the text.
        if (fitWidth) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = this.measuredHeight
            fitTextToWidth(text.toString(), width)
            setMeasuredDimension(width, height)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Only a change in width triggers another fit; a change in height alone does not.
        if (w != oldw && fitWidth) {
            fitTextToWidth(text.toString(), w)
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // Before the first layout the width is 0, and fitTextToWidth returns without doing
        // anything.
        if (fitWidth) {
            fitTextToWidth(text.toString(), width)
        }
    }
    //endregion

    //region publics
    fun setCustomFont(fontName: String?) {
        typeface = FontManager.get(context).createTypeface(fontName, context)
    }

    fun setIsSizeFitWidth(value: Boolean) {
        fitWidth = value
        // The measuring paint is created only when fitting is turned on, and the fitting code
        // depends on it being there.
        if (fitWidth) measurePaint = Paint().also { it.set(this.paint) }
    }
    //endregion
}
