package com.renrovo.divacorelib.domain.player

class PlayerModeState {
    /**
     * Starts as FULLSCREEN until setPlayerMode is called.
     */
    private var playerMode: PlayerDisplayMode = PlayerDisplayMode.FULLSCREEN

    fun isChromeless(): Boolean = playerMode.isChromeless()
    fun isEmbed(): Boolean = playerMode.isEmbed()
    fun isFullscreen(): Boolean = playerMode.isFullscreen()
    // A chromeless player shows no menus or overlays, so the menu's analytics are not tracked for it.
    fun isTrackingEnabled(): Boolean = !isChromeless()
    // Highlights are offered wherever the player has its controls (not chromeless).
    val isHighlightsEnabled: Boolean get() = !isChromeless()
    // The player shown on its own full screen (not inside a page): rotating it is not a fullscreen change, and without
    // an end-of-play screen it closes when the video ends.
    fun isStandalone(): Boolean = isFullscreen()
    fun closeOnEnd(): Boolean = isFullscreen()
    fun isTrackingSuppressed(): Boolean = isChromeless()
    // A chromeless player shows no end-of-play screen.
    fun isBlockingEndOfPlay(): Boolean = isChromeless()

    fun setPlayerMode(playerMode: PlayerDisplayMode) {
        this.playerMode = playerMode
    }
    /**
     * The when is exhaustive, so every new PlayerDisplayMode value needs a name here.
     */
    fun getModeName(): String = when(playerMode) {
        PlayerDisplayMode.FULLSCREEN -> "fullscreen"
        PlayerDisplayMode.EMBED -> "embed"
        PlayerDisplayMode.MULTIVIEW_EMBED -> "multiview_embed"
        PlayerDisplayMode.CHROMELESS -> "chromeless"
    }
}
