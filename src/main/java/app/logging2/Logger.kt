package app.logging2

/**
 * Abstract logger whose debug and info helpers forward to the subclass's log method.
 */
abstract class Logger(val level: PlaybackValues) {
    abstract fun log(lvl: PlaybackValues, msg: String)
    fun logDebug(msg: String) {
        log(PlaybackValues.DEBUG, msg)
    }

    fun logInfo(msg: String) {
        log(PlaybackValues.INFO, msg)
    }

    fun isLoggable(lvl: PlaybackValues): Boolean {
        // True when lvl orders at or above the configured level.
        return level.compareTo(lvl) <= 0
    }
}
