/*
 * Fills a match statistics card from one MatchPreviewStatUI. Three CircularStatView rings show
 * win, draw and loss progress, each paired with a text label, and the fixed captions come from the
 * injected Vocabulary. All the work happens in the item setter, so the card changes only when item
 * is assigned. The binding is inflated once, at construction. The heading names the competitor
 * and, when a first match date is set, the year of that date.
 */
package com.jalleria.peltavio.comparison.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.peltavio.binding.StatsCardBinding
import com.galvimex.coreui.views.CircularStatView
import java.util.Calendar
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import match.stats.MatchPreviewStatUI
import translation.model.Vocabulary

class MatchStatsChartsView : ConstraintLayout, KoinComponent {

    private val vocabulary: Vocabulary by inject()

    /**
     * Inflating with attachToParent set to true adds the card's views as children of this layout.
     * The casts below need those views to really be CircularStatView or TextView.
     */
    private val binding = StatsCardBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var item: MatchPreviewStatUI? = null
        set(value) {
            field = value
            // A null value only clears the field, and every view keeps the text and progress of
            // the previous item.
            value?.let {
                binding.valueView.text = vocabulary.getTranslation("jcom_drawsLabel").standardText
                (binding.badgeIcon as CircularStatView).run {
                    progress = it.win.progress
                }
                (binding.rightIcon as TextView).text = it.win.progressLabel
                (binding.arrowIcon as CircularStatView).run {
                    progress = it.draw.progress
                }
                binding.subtitleView.text = it.draw.progressLabel
                (binding.spinner as CircularStatView).run {
                    progress = it.lose.progress
                }
                binding.captionView.text = it.lose.progressLabel
                (binding.leftIcon as TextView).text = vocabulary.getTranslation("jcom_winLabel").standardText
                binding.footerView.text = vocabulary.getTranslation("jcom_lossesLabel").standardText

                (binding.rootView as TextView).text =
                    "${vocabulary.getTranslation("jcom_teamsTabMatches").standardText} vs ${it.competitorName}"
                // A date of 0 means no first match date: show the "all matches" label instead of a year
                binding.titleView.text = it.firstMatchDate.takeIf { it != 0L }?.let {
                    // The year is read in the device's default time zone, so a timestamp close to
                    // the turn of a year can show either year.
                    val calendar = Calendar.getInstance().apply {
                        timeInMillis = it
                    }
                    "${vocabulary.getTranslation("jcom_statsAllMatchesLabel").standardText} ${calendar.get(Calendar.YEAR)}"
                } ?: vocabulary.getTranslation("jcom_allMatches").standardText
            }
        }
}
