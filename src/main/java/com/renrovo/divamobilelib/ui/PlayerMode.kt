package com.renrovo.divamobilelib.ui

/**
 * How the player is shown: embedded in the host's layout (windowed, full screen or as one of the
 * multiview players), full screen on its own, or as the modal video over another player.
 */
enum class PlayerMode {
    UNINITIALIZED,
    EMBEDDED_WINDOWED,
    EMBEDDED_FULLSCREEN,
    EMBEDDED_MULTIVIDEO,
    FULLSCREEN,
    MODALVIDEO;

    fun isFullscreen(): Boolean = this == FULLSCREEN || this == EMBEDDED_FULLSCREEN

    fun isMultiview(): Boolean = this == EMBEDDED_MULTIVIDEO

    fun isEmbedded(): Boolean = this == EMBEDDED_WINDOWED || this == EMBEDDED_FULLSCREEN || this == EMBEDDED_MULTIVIDEO

    fun isEmbeddedFullscreen(): Boolean = this == EMBEDDED_FULLSCREEN

    fun isEmbeddedMultiview(): Boolean = this == EMBEDDED_MULTIVIDEO
}
