/*
 * Small badge showing a text value on a frame that switches between a win and a non-win look,
 * settable from XML attributes or from code.
 */
package app.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.peltavio.binding.FrameTextBinding
import com.jalleria.R

class ResultBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val views: FrameTextBinding

    var value = ""
        set(value) {
            field = value
            views.titleView.text = value
        }

    init {
        // Inflated without attaching and then added, and the binding is made before value is
        // assigned, because the value setter writes to the bound title view.
        val view = LayoutInflater.from(context).inflate(R.layout.widget_score_mini_badge, this, false)
        addView(view)
        views = FrameTextBinding.bind(view)

        val a = context.obtainStyledAttributes(attrs, R.styleable.ResultBadgeView, 0, 0)
        value = a.getString(1) ?: ""
        setWin(a.getBoolean(0, false))
        a.recycle()
    }

    fun setWin(result: Boolean) {
        // A win gets the background_a_ball drawable with black text; otherwise a black background
        // with white text.
        views.frameView.setBackgroundResource(if (result) R.drawable.background_a_ball else R.color.black)
        val black = R.color.black
        val white =  R.color.white
        val textColor = if (result) black else white
        views.titleView.setTextColor(ContextCompat.getColor(context, textColor))
    }
}
