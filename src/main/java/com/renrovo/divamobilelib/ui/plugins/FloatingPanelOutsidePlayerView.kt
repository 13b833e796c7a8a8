package com.renrovo.divamobilelib.ui.plugins

import android.content.Context
import android.util.AttributeSet
import result.PanelPosition

/**
 * Floating panel view hosting the plugins positioned outside the player.
 */
class FloatingPanelOutsidePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FloatingPanelInsidePlayerView(context, attrs) {

    /**
     * Overrides the parent's position so plugins placed outside the player render here instead.
     */
    override val position: PanelPosition
        get() = PanelPosition.OUTSIDE_PLAYER
}
