/*
 * Builds a full-width, single-line button with a tinted rounded background, a trailing tinted
 * alert icon and an uppercased label, and sends clicks to the given lambda.
 */
package app.sections.state

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import com.jalleria.R
import app.ui.dpToPx
import java.util.Locale
import androidx.core.graphics.drawable.DrawableCompat

object ButtonFactory {

    fun createStyledButton(context: Context, textButton: String, onClick: () -> Unit): AppCompatButton {
        val layoutParamButton = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // 12 dp top margin and none elsewhere, and dpToPx results are cut down to whole
            // pixels.
            setMargins(0, context.dpToPx(12).toInt(), 0, context.dpToPx(0).toInt())
            gravity = Gravity.CENTER_HORIZONTAL
        }

        return AppCompatButton(context).apply {
            layoutParams = layoutParamButton
            // The text appearance is applied first so that the explicit 20 sp size set below
            // overrides its size.
            setTextAppearance(R.style.TextViewTabLauncher)
            setTextColor(Color.parseColor("#FFFFFF"))
            textSize = 20f
            setBackground(
                context.resources.getDrawable(R.drawable.background_rounded_button, null)!!
                    .also { DrawableCompat.setTint(it, Color.parseColor("#FB2750")) }
            )
            // Uppercasing follows the device locale, so under a Turkish locale "i" becomes "İ".
            text = textButton.uppercase(Locale.getDefault())
            minWidth = context.dpToPx(170).toInt()
            height = context.dpToPx(48).toInt()
            // A label wider than the button stays on one line and ends in an ellipsis.
            maxLines = 1
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            // The icon sits on the end side, which is the right in left-to-right layouts, and it
            // is left out if the drawable cannot be loaded.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                ResourcesCompat.getDrawable(resources, R.drawable.alert, null)?.apply { setTint(Color.parseColor("#FB2750")) },
                null
            )
            // Plain left, top, right and bottom padding: 15 dp, 0, 20 dp and 1 dp.
            setPadding(
                context.dpToPx(15).toInt(),
                0,
                context.dpToPx(20).toInt(),
                context.dpToPx(1).toInt()
            )
            // This is the last color call, so it decides the label color.
            setTextColor(Color.parseColor("#FB2750"))
            setOnClickListener {
                onClick()
            }
        }
    }

}
