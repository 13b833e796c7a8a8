package com.renrovo.divamobilelib.ui.plugins

import android.content.Context
import android.util.AttributeSet
import result.PanelPosition

/**
 * Floating panel view hosting the plugins positioned inside the player safe area.
 */
class FloatingPanelInsidePlayerSafeareaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FloatingPanelInsidePlayerView(context, attrs) {

    /**
     * The inherited logic renders only plugins whose position field equals this value.
     */
    override val position: PanelPosition
        get() = PanelPosition.INSIDE_PLAYER_SAFEAREA
}
