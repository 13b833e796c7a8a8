/*
 * Minimal end-of-play view that shows either a replay button or, in multiview, a title and an
 * optional close button. Once the modules provider is set, it fills both texts from the
 * dictionary. It wires replay to the end-of-play module and close to removing this session from
 * multiview. Button visibility is recomputed on each player size change.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.renrovo.divamobilelib.databinding.FontTextBinding
import com.renrovo.divamobilelib.utils.ServiceLocator as ModulesProvider
import app.defaults.getMessageOrPlaceholder

internal class EndOfPlayMinimalView : ModularConstraintLayout {
    private val binding = FontTextBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    )

    private fun updateButtonVisibility() {
        // When playerSize is null, both comparisons fail, so the replay button and the multiview
        // title are both hidden.
        binding.divaEopReplayBtn.visibility = if (modulesProvider?.uiService?.playerSize?.isMultiview() == false) View.VISIBLE else View.GONE
        binding.divaEopMultiviewTitle.visibility = if (modulesProvider?.uiService?.playerSize?.isMultiview() == true) View.VISIBLE else View.GONE
        binding.closeMultiviewBtn.visibility =
            if (modulesProvider?.uiService?.playerSize?.isMultiview() == true && modulesProvider?.fragment != null && modulesProvider?.fragment?.isFullscreenOnBack() == false) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    override fun clearDisposables() {
        super.clearDisposables()
        binding.divaEopReplayBtn.setOnClickListener(null)
    }

    override fun onModulesProviderSet(modulesProvider: ModulesProvider) {
        super.onModulesProviderSet(modulesProvider)

        modulesProvider.uiService
            .playerSizeChange
            .subscribeRaw { updateButtonVisibility() }

        binding.secondaryText.text = modulesProvider.configuration.dictionary.getMessageOrPlaceholder("diva_eop_replay")
        binding.divaEopMultiviewTitle.text = modulesProvider.configuration.dictionary.getMessageOrPlaceholder("diva_multiview_end_of_play")

        binding.divaEopReplayBtn.setOnClickListener {
            modulesProvider.endOfPlayModule.requestReplay()
        }
        binding.closeMultiviewBtn.setOnClickListener {
            // Removes this player instance from multiview by its session id.
            modulesProvider.fragment.api.multiviewApi.removeDivaInstance(modulesProvider.fragment.sessionId)
        }
        // Sets the initial state without waiting for a size change.
        updateButtonVisibility()
    }

    /**
     * Read by the layer view to decide whether end of play is showing.
     */
    val isReplayButtonVisible: Boolean
        get() = binding.divaEopReplayBtn.visibility == View.VISIBLE
}
