/*
 * Shows one ValueLabel as a tile. The value goes in the second label and the translated label in
 * the first, and sortOrder is set as the image resource of the second slot. The layout is inflated
 * and attached once. Each non-null item assignment overwrites those three views, while null is
 * stored without touching them.
 */
package com.jalleria.teams.views.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.ConditionalViewHolderBinding
import app.teams.R
import app.ui.model.ValueLabel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

class StatBottomImageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), KoinComponent {

    private val vocabulary: Vocabulary by inject()

    private val binding = inflateBinding(context)

    var item: ValueLabel? = null
        set(value) {
            field = value
            value?.let {
                binding.secondLabel.text = it.value
                val translatedLabel = vocabulary.translate(it.label.orEmpty())
                binding.firstLabel.text = translatedLabel.standardText
                binding.secondSlot.setImageResource(it.sortOrder)
            }
        }

    private fun inflateBinding(context: Context): ConditionalViewHolderBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.conditional_view_holder, this, false)
        addView(view)
        return  ConditionalViewHolderBinding.bind(view)
    }
}
