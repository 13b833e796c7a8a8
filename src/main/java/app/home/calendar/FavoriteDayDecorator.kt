package app.home.calendar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import app.ui.dpToPx
import com.google.android.gms.internal.pal.t9_2
import com.jalleria.home.R
import java.util.Date

internal class FavoriteDayDecorator(
        context: Context,
        labelsByDate: Map<Date, String>
) : Oe.a_2 {

    /**
     * The drawable is drawn once into a bitmap at its intrinsic size; the !! throws if the lookup
     * returns null.
     */
    val iconBitmap = androidx.core.content.ContextCompat.getDrawable(
            context,
            R.drawable.favorites_logo
    )!!.let {
        Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
                .also { bitmap -> Canvas(bitmap).apply {
                    it.setBounds(0, 0, width, height); it.draw(this) } }
    }

    /**
     * Lookups use dayView.date as is, so keys must share the form t9_2.F gives; dates that map to
     * the same key keep the last label.
     */
    private val labelsByDate = labelsByDate.mapKeys { t9_2.F(it.key) }

    /**
     * True only for days that have a label.
     */
    override fun e(dayView: Ne.b_2) = dayView.date in labelsByDate.keys

    override fun d(dayView: Ne.b_2) {
    }

    override fun c(dayView: Ne.b_2) {
    }

    override fun b(dayView: Ne.b_2): Boolean {
        return false
    }

    override fun f(dayView: Ne.b_2, canvas: Canvas) {
    }

    override fun a(dayView: Ne.b_2, canvas: Canvas, i: Int, i1: Int) {}

    override fun g(dayView: Ne.b_2) {
        // The bundled icon shows first, and is replaced when the requested image arrives.
        dayView.setDayIcon(iconBitmap)
        val request = com.bumptech.glide.c_2.f(dayView).k().W(labelsByDate[dayView.date])
        // Shared options instance, created once and cached in the static field
        if (r1.g_2.R == null) {
            r1.g_2.R = (r1.g_2().D(i1.l_2.b, i1.i_2(), true) as r1.g_2).e()
        }
        // The requested image is sized to a 21 dp square, converted to pixels.
        val sizedRequest = request.O_4(
                    r1.g_2.R.z(
                        dpToPx(dayView.context, 21f).toInt(),
                        dpToPx(dayView.context, 21f).toInt()
                    )
                )
        sizedRequest.S(FavoriteIconTarget(dayView, this), null, sizedRequest, v1.e_2.a)
    }

    private class FavoriteIconTarget(private val dayView: Ne.b_2, private val decorator: FavoriteDayDecorator)
        : s1.d_2<Ne.b_2, Bitmap>(dayView) {

        override fun g(bitmap: Bitmap, transition: t1.d_2<in Bitmap>?) {
            dayView.setDayIcon(bitmap)
        }

        /**
         * Left empty, so on failure the icon set in g stays.
         */
        override fun c(error: Drawable?) {
        }

        override fun d(placeholder: Drawable?) {
        }
    }

    companion object {

        fun Ne.b_2.setDayIcon(bitmap: Bitmap) {
            // The image span covers the single "_" character, replacing any existing day text.
            text = SpannableString("_").also {
                it.setSpan(ImageSpan(context, bitmap), 0,
                        1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
