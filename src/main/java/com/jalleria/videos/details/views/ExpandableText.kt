/*
 * Shows a description that collapses to three lines, with a translated "see more" button that
 * expands it. `setDescription` first shows the text at full height. A one-shot global layout
 * listener then checks the measured line count and collapses long text. The button's click handler
 * only expands, and nothing collapses the text again until the next `setDescription`.
 */
package com.jalleria.videos.details.views

import app.peltavio.binding.SwitchableViewBinding
import com.jalleria.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

class ExpandableText(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0),
    KoinComponent {

    private val vocabulary by inject<Vocabulary>()
    val binding: SwitchableViewBinding
    /**
     * When true, `setDescription` skips registering the layout listener, so long text is not
     * collapsed.
     */
    var listenerAttached = false

    init {
        LayoutInflater.from(context).inflate(R.layout.video_details_overview, this, true)
        // Binds to this view, whose children were just inflated from the layout.
        binding = SwitchableViewBinding.bind(this)
        with(binding) {
            // Resolves to this LinearLayout's orientation and stacks the text above the button.
            orientation = VERTICAL
            seeMore.text = vocabulary.translationFrom("jcom_seeMore").standardText
            seeMore.setOnClickListener {
                binding.secondaryView.maxLines = Int.MAX_VALUE
                binding.seeMore.visibility = View.GONE
            }
        }
    }

    fun setDescription(text: String) {
        // Resetting to unlimited lines first lets `lineCount` reflect the full new text, even
        // after a previous text was collapsed.
        binding.secondaryView.maxLines = Int.MAX_VALUE
        binding.seeMore.visibility = View.GONE
        binding.secondaryView.text = text
        if (!listenerAttached) {
            binding.secondaryView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener makes the check run once per call. Otherwise a later
                    // layout pass would collapse the text again after the user expanded it.
                    binding.secondaryView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // For example, text wrapping to 5 lines is cut to 3 and the button appears.
                    // Text of 3 lines or fewer stays fully shown with the button hidden.
                    if (binding.secondaryView.lineCount > 3) {
                        binding.secondaryView.maxLines = 3
                        binding.seeMore.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    /**
     * Replaces the translated label set in `init`.
     */
    fun setExpandButtonText(text: String) {
        binding.seeMore.text = text
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
