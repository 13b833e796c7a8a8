package app.home.calendar

import android.graphics.Canvas
import app.ui.dpToPxInt
import com.jalleria.home.R

/**
 * Only e does any work; every other hook is a no-op.
 */
internal class DefaultDayDecorator : Oe.a_2 {

    /**
     * Sets the default text style on every day and always returns true.
     */
    override fun e(dayView: Ne.b_2) = with(dayView) {
        setTextColor(context.dpToPxInt(R.color.calendar_day_text_color))
        textSize = 18f
        typeface = androidx.core.content.res.ResourcesCompat.getFont(dayView.context, R.font.font_bold)
        true
    }

    override fun d(dayView: Ne.b_2) {
    }

    override fun c(dayView: Ne.b_2) {
    }

    override fun b(dayView: Ne.b_2) = false

    override fun f(dayView: Ne.b_2, canvas: Canvas) {
    }

    override fun a(dayView: Ne.b_2, canvas: Canvas, i: Int, i1: Int) {

    }

    override fun g(dayView: Ne.b_2) {

    }
}
