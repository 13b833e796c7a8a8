package media.analytics.config

/**
 * A media-analytics plugin of the player: it gets its configuration and each player event.
 */
interface AnalyticsListener {
    fun onMediaAnalyticsConfiguration(mediaAnalyticsConfiguration: MediaAnalyticsConfiguration)
    fun dispatchAction(ev: PlayerEvent)
}
