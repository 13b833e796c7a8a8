/*
 * Marks labelled calendar days with an icon. A bundled favourites drawable is shown at once and
 * then replaced by an image that Glide loads from that day's label string. Labels are keyed by the
 * start of their day, so appliesTo can match a DayView's date. Only appliesTo and onAttach do
 * work. The icon is shown as an ImageSpan over a one-character text.
 */
package app.home.calendar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import app.calendar.view.DayView
import app.calendar.view.DayViewDecorator
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import app.ui.dpToPx
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.internal.pal.DateHelpers
import com.jalleria.home.R
import java.util.Date

internal class FavoriteDayDecorator(
        context: Context,
        labelsByDate: Map<Date, String>
) : DayViewDecorator {

    /**
     * Drawn once per decorator into a bitmap of the drawable's intrinsic size. The !! throws if
     * the drawable is missing, and an intrinsic size of -1 makes createBitmap throw.
     */
    val iconBitmap = androidx.core.content.ContextCompat.getDrawable(
            context,
            R.drawable.favorites_logo
    )!!.let {
        Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
                .also { bitmap -> Canvas(bitmap).apply {
                    // The bounds match the bitmap, so the drawable fills all of it.
                    it.setBounds(0, 0, width, height); it.draw(this) } }
    }

    /**
     * Lookups use dayView.date as is, so keys must share the form DateHelpers.startOfDay gives; dates that map to
     * the same key keep the last label.
     */
    private val labelsByDate = labelsByDate.mapKeys { DateHelpers.startOfDay(it.key) }

    /**
     * Uses exact Date equality, so a day date whose time differs from its key's never matches.
     */
    override fun appliesTo(dayView: DayView) = dayView.date in labelsByDate.keys

    override fun beforeUncheck(dayView: DayView) {
    }

    override fun beforeBackgroundReset(dayView: DayView) {
    }

    override fun shouldDraw(dayView: DayView): Boolean {
        return false
    }

    override fun decorate(dayView: DayView, canvas: Canvas) {
    }

    override fun draw(dayView: DayView, canvas: Canvas, x: Int, y: Int) {}

    override fun onAttach(dayView: DayView) {
        dayView.setDayIcon(iconBitmap)
        // The label string for this date is the Glide load source. The favourites icon stays in
        // place until the load finishes.
        val request = Glide.with(dayView).asBitmap().load(labelsByDate[dayView.date])
        // Center-inside scaling fits the loaded image within a 21dp square, converted to pixels by
        // dpToPx.
        val sizedRequest = request.apply(
                    RequestOptions.centerInsideTransform().override(
                        dpToPx(dayView.context, 21f).toInt(),
                        dpToPx(dayView.context, 21f).toInt()
                    )
                )
        // CustomViewTarget ties the request to the DayView, so a later load into the same view
        // replaces this one.
        sizedRequest.into(FavoriteIconTarget(dayView, this))
    }

    private class FavoriteIconTarget(private val dayView: DayView, private val decorator: FavoriteDayDecorator)
        : CustomViewTarget<DayView, Bitmap>(dayView) {

        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
            // Swaps the placeholder favourites icon for the loaded image.
            dayView.setDayIcon(bitmap)
        }

        /**
         * Left empty, so on failure the icon set in onAttach stays.
         */
        override fun onLoadFailed(error: Drawable?) {
        }

        override fun onResourceCleared(placeholder: Drawable?) {
        }
    }

    companion object {

        /**
         * Replaces the whole text with one placeholder character covered by an ImageSpan, so the
         * bitmap shows instead of the day text.
         */
        fun DayView.setDayIcon(bitmap: Bitmap) {
            text = SpannableString("_").also {
                // The span from 0 to 1 covers exactly that one character.
                it.setSpan(ImageSpan(context, bitmap), 0,
                        1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
