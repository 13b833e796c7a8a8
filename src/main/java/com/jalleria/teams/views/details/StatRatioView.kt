/*
 * Shows two counts as a pair of percentage bars, with their total, a title and two labels. All
 * rendering happens in the `item` setter, which fills the inflated binding using translations from
 * the injected Vocabulary. Setting `item` to null stores null but leaves the previously shown
 * values on screen.
 */
package com.jalleria.teams.views.details

import app.teams.databinding.StatRatioViewBinding
import app.ui.model.StatRatioItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

class StatRatioView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0),
    KoinComponent {

    private val vocabulary by inject<Vocabulary>()
    private val binding: StatRatioViewBinding

    init {
        // Inflating with attachToRoot true makes the layout's views children of this frame, so the
        // binding points at views already in the hierarchy.
        binding = StatRatioViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The setter redraws every bound view each time a non-null item is assigned.
     */
    @Suppress("MagicNumber")
    var item: StatRatioItem? = null
        set(item) {
            field = item
            item?.let {
                // The total is used both for the text shown and as the divisor for both bars.
                val totalValue = it.firstValue + it.secondValue
                with(binding) {
                    totalText.text = totalValue.toString()
                    titleText.text = vocabulary.translationFrom(it.titleKey).standardText
                    firstProgress.apply {
                        // A zero total means both counts sum to nothing, so both bars are set to 0
                        // instead of dividing by zero.
                        if (totalValue == 0) {
                            setProgress(0)
                        } else {
                            // Integer division truncates, so counts 1 and 2 give 33 and 66, and
                            // the two bars can sum to less than 100.
                            progress = (it.firstValue * 100) / totalValue
                        }
                    }
                    secondProgress.apply {
                        if (totalValue == 0) {
                            setProgress(0)
                        } else {
                            progress = (it.secondValue * 100) / totalValue
                        }
                    }
                    // The label keys follow `isShots`: one pair of keys for shots items and
                    // another pair for all other items.
                    firstLabel.text =
                        vocabulary.translationFrom(
                            if (it.isShots) {
                                "jcom_peltaVioStatsShotsOnTarget"
                            } else {
                                "jcom_playerDetailsStatisticsShort"
                            }
                        ).standardText
                    secondLabel.text =
                        vocabulary.translationFrom(
                            if (it.isShots) {
                                "jcom_peltaVioStatsShotsOffTarget"
                            } else {
                                "jcom_playerDetailsStatisticsLong"
                            }
                        ).standardText
                    // The shot icons are visible only for shots items and take no space otherwise.
                    firstShotsImage.visibility = if (it.isShots) View.VISIBLE else View.GONE
                    secondShotsImage.visibility = if (it.isShots) View.VISIBLE else View.GONE
                }
            }
        }
}
