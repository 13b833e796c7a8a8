/*
 * Builds a vertical column of buttons when the view is created, one per mode read from the
 * arguments. A mode whose string is mediumFilter or longFilter gets a handler constructed with
 * this fragment and a kind number. Every other mode, on click, writes itself into the
 * activity-scoped view model and pops this destination.
 */
package com.jalleria.videos.smarthighlights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.clicks.ClickDispatcher
import app.clicks.ViewClickHandler
import app.config2.VideoHighlightsMode
import highlights.SmartHighlightsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import translation.model.Vocabulary

/**
 * The smart-highlights chooser (dest_slideshow): one button per highlights mode the video page passed under
 * "EXTRA_HIGHLIGHTS_MODE", each labelled by its vocabulary tag. A tap hands the mode to the video page through the
 * activity's SmartHighlightsViewModel and leaves.
 */
class SmartHighlightsFragment : Fragment() {

    /**
     * The view model is shared with the activity, so the screen that opened this one reads the
     * same LiveData.
     */
    val scopedResolverLazy: Lazy<SmartHighlightsViewModel> = sharedViewModel()

    private val vocabulary: Vocabulary by inject()

    @Suppress("UNCHECKED_CAST")
    val highlightsModes: List<VideoHighlightsMode> by lazy {
        // requireArguments throws when no arguments were set. A missing key, or a value that is
        // not a List, gives an empty list and so no buttons; the list's elements are not
        // type-checked.
        requireArguments().getSerializable("EXTRA_HIGHLIGHTS_MODE") as? List<VideoHighlightsMode> ?: emptyList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            highlightsModes.forEach { mode ->
                addView(Button(context).apply {
                    text = vocabulary.translate(mode.vocabularyTag).standardText
                    setOnClickListener(
                        when (mode.mode) {
                            "mediumFilter" -> ViewClickHandler(this@SmartHighlightsFragment, 19)
                            "longFilter" -> ClickDispatcher(this@SmartHighlightsFragment, 12)
                            else -> View.OnClickListener {
                                // The choice is set before popping, so it is already in the
                                // LiveData when the previous destination observes again.
                                scopedResolverLazy.value.highlightsModes.value = mode
                                findNavController().popBackStack()
                            }
                        }
                    )
                })
            }
        }
}
