package app.logging4

/**
 * Receives each message AppLogger writes, by level, after it has gone to logcat.
 */
interface LogListener {
    fun debug(message: String)
    fun info(message: String)
    fun error(message: String)
    fun verbose(message: String)
}
