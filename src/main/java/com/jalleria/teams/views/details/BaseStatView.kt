/*
 * Shows one ValueLabel as a stat tile. The value becomes the subtitle, and the label is translated
 * through the injected Vocabulary to form the title. sortOrder is passed as the image's drawable
 * resource. The layout is inflated and attached once at construction, and each non-null item
 * assignment rewrites all three views.
 */
package com.jalleria.teams.views.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.teams.R
import app.teams.databinding.FrameItemBinding
import app.ui.model.ValueLabel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

class BaseStatView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), KoinComponent {

    private val vocabulary: Vocabulary by inject()
    private val binding = inflateBinding(context)

    var item: ValueLabel? = null
        set(value) {
            field = value
            value?.let {
                binding.subtitleText.text = it.value
                val translatedLabel = vocabulary.translate(it.label.orEmpty())
                binding.titleText.text = translatedLabel.standardText
                binding.imageView.setImageResource(it.sortOrder)
            }
        }

    private fun inflateBinding(context: Context): FrameItemBinding {
        // Inflating with this view as parent but not attached gives the child the frame's layout
        // params, and addView then attaches it exactly once.
        val view =  LayoutInflater.from(context).inflate(R.layout.frame_item, this,false)
        addView(view)
        return FrameItemBinding.bind(view)
    }
}
