/*
 * Draws a number in a circle and measures itself as a square no larger than 42dp. onMeasure picks
 * one side from the parent's specs and passes it as an exact size for both width and height.
 */
package com.jalleria.peltavio.lineup.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.jalleria.peltavio.R
import kotlin.math.min
import app.ui.dpToPx
import app.ui.dpToPxInt

class LineupsNumberView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val maxSize = context.dpToPx(42f).toInt()

    var title : String?
        get() = text.toString()
        set(value) = setText(value)

    init {
        setBackgroundResource(R.drawable.circle)

        setTextAppearance(R.style.FragmentTitle)
        setTextColor(context.dpToPxInt(R.color.navigationActive))

        gravity = Gravity.CENTER
        includeFontPadding = false
        textSize = 24f
        // Bottom padding is 5 raw pixels, not dp.
        setPadding(0,0,0,5)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        // A usable exact width is kept; otherwise an exact height wins, else the smaller of the
        // two sizes. Example: width AT_MOST 300 with height EXACTLY 80 gives 80, and both AT_MOST
        // at 200 and 150 gives 150, before the 42dp cap applies.
        if (widthSpecMode != MeasureSpec.EXACTLY || widthSpecSize <= 0) {
            if (heightSpecMode == MeasureSpec.EXACTLY && heightSpecSize > 0) {
                widthSpecSize = heightSpecSize
            } else {
                widthSpecSize = min(widthSpecSize, heightSpecSize)
            }
        }

        val measureSpec = MeasureSpec.makeMeasureSpec(min(widthSpecSize, maxSize), MeasureSpec.EXACTLY)

        super.onMeasure(measureSpec, measureSpec)
    }
}
