/*
 * Shows a percentage stat as a translated title, the raw value text and a circular progress, with
 * sortOrder used as the container's background resource. The layout is inflated and attached at
 * construction, and every non-null item assignment refreshes all four.
 */
package com.jalleria.teams.views.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.teams.R
import app.teams.databinding.StatPrecisionBinding
import app.ui.model.ValueLabel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

class StatPrecisionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), KoinComponent {

    private val vocabulary: Vocabulary by inject()
    private val binding = inflateBinding(context)

    var item: ValueLabel? = null
        set(value) {
            field = value
            value?.let {
                val binding = binding
                val vocabulary = vocabulary
                binding.title.text = vocabulary.translate(it.label.orEmpty()).standardText
                binding.value.text = it.value
                // The value is read as a percent, so "75" gives 0.75, and text that does not parse
                // as a number gives 0.
                binding.circular.progress = (it.value.toFloatOrNull() ?: 0f) / 100f
                binding.container.setBackgroundResource(it.sortOrder)
            }
        }

    private fun inflateBinding(context: Context): StatPrecisionBinding {
        val view =  LayoutInflater.from(context).inflate(R.layout.stat_precision, this, false)
        addView(view)
        return  StatPrecisionBinding.bind(view)
    }
}
