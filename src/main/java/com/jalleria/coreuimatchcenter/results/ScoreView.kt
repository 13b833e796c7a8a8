/*
 * Shows a home score and an away score split by a separator, styled from XML attributes.
 * Construction inflates layout_score_view and looks up the three text views. When attributes are
 * given, it applies sizes, colors, separator padding and the separator font from
 * AttrIds.ATTRIBUTES. Setting match copies the two scores into the text views.
 */
package com.jalleria.coreuimatchcenter.results

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalleria.coreuimatchcenter.R
import app.match.Match
import ui.attrs.AttrIds
import app.ui.dpToPx
import app.ui.dpToPxInt
import ui.spToPx

class ScoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val homeScore: TextView
    private val awayScore: TextView
    private val separator: TextView

    /**
     * Writes the same amount on both horizontal sides and keeps the vertical padding, so reading
     * the start side returns the value last set.
     */
    var scoreSeparatorPadding: Int
        get() = separator.paddingStart
        set(value) {
            separator.setPadding(value, separator.paddingTop, value, separator.paddingBottom)
        }

    /**
     * setData ignores null, so clearing match leaves the last scores visible.
     */
    var match: Match? = null
        set(value) {
            field = value
            setData(value)
        }

    init {
        inflate(context, R.layout.layout_score_view, this)

        homeScore = requireViewById(R.id.home_score)
        awayScore = requireViewById(R.id.away_score)
        separator = requireViewById(R.id.score_separator)

        // Without attributes, for example when the view is created in code, the views keep the
        // styling from the layout.
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, AttrIds.ATTRIBUTES).apply {

                // The numeric indices are positions in AttrIds.ATTRIBUTES. Reordering that array
                // changes which attribute each call reads.
                val textSize = getDimension(5, context.spToPx(30F))
                // Both scores share one size, which defaults to 30sp converted to pixels.
                // COMPLEX_UNIT_PX stops setTextSize from scaling it again.
                awayScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                homeScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

                val textColor =
                    getColor(4, context.dpToPxInt(R.color.scoreSeparator))
                // Read with the text color as fallback
                val separatorColor = getColor(2, textColor)
                awayScore.setTextColor(textColor)
                homeScore.setTextColor(textColor)
                separator.setTextColor(separatorColor)

                separator.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, getDimension(
                        3, context.spToPx(30F)
                    )
                )
                // Goes through the padding setter above. The default is 4dp in pixels, for example
                // 12 on a 3x density screen.
                scoreSeparatorPadding = getDimensionPixelSize(
                    1,
                    context.dpToPx(4).toInt()
                )

                // Only the separator gets this font; the score views keep the typeface from the
                // layout.
                val typeface = getResourceId(0, R.font.scoreboard)
                separator.typeface = androidx.core.content.res.ResourcesCompat.getFont(context, typeface)

                // Returns the TypedArray to its pool, so no reads may follow this call.
                recycle()
            }
        }
    }

    /**
     * Reports the home score's baseline so that parents aligning on baselines line up with the
     * digits.
     */
    override fun getBaseline(): Int {
        return homeScore.baseline
    }

    private fun setData(value: Match?) {
        if (value != null) {
            homeScore.text = value.homeTeamScore
            awayScore.text = value.awayTeamScore
        }
    }

}
