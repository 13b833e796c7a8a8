/*
 * Draws a fouls stat as committed and sustained counts with translated labels, plus a circular
 * indicator whose progress is the sustained share of all fouls. The layout is inflated and
 * attached at construction. Each non-null item assignment rewrites the title, both counts, both
 * labels and the progress.
 */
package com.jalleria.teams.views.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.teams.R
import app.teams.databinding.StatFoulsViewBinding as StatFoulsBinding
import app.ui.model.StatRatioItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

class StatFoulsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), KoinComponent {

    /**
     * The initial null is stored without running the setter, so this property can be declared
     * above vocabulary and binding.
     */
    var item: StatRatioItem? = null
        set(value) {
            field = value
            value?.let {
                val binding = binding
                val vocabulary = vocabulary
                binding.title.text = vocabulary.translate(it.label).standardText
                binding.sustainedValue.text = it.sustained.toString()
                binding.committedValue.text = it.committed.toString()
                binding.sustainedLabel.text = vocabulary.translate("jcom_playerDetailsStatisticsSustained").standardText
                binding.committedLabel.text = vocabulary.translate("jcom_playerDetailsStatisticsCommited").standardText

                // With 3 committed and 1 sustained, total is 4 and progress is 1 / 4 = 0.25. A
                // total of 0 sets 0 instead of dividing zero by zero.
                val total = it.committed + it.sustained

                if (total != 0) {
                    binding.circular.progress = it.sustained / total.toFloat()
                } else {
                    binding.circular.progress = 0f
                }
            }
        }

    private val vocabulary: Vocabulary by inject()
    private val binding = inflateBinding(context)

    private fun inflateBinding(context: Context): StatFoulsBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.stat_fouls, this, false)
        addView(view)
        return  StatFoulsBinding.bind(view)
    }
}
