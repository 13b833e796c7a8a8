package com.renrovo.divamobilelib.utils

/**
 * How the player fragment lays itself out: whether it sets and restores the window's flags (keep
 * screen on, fullscreen) itself, and whether it uses its compact layout.
 */
class PlayerOptions(
    var windowFlagsManaged: Boolean = true,
    var compactLayout: Boolean = false
) {
    fun manageWindowFlags(): Boolean = windowFlagsManaged

    fun useCompactLayout(): Boolean = compactLayout
}
