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
    fun isTrackingSuppressed(): Boolean = isChromeless()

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
