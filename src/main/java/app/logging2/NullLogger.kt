package app.logging2

// Discards every message.
class NullLogger : Logger(PlaybackValues.ERROR) {
    /**
     * isLoggable still reports true at ERROR, but nothing is ever written.
     */
    override fun log(lvl: PlaybackValues, msg: String) {}
}
