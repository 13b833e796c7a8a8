package app.config2

/** The server's clock: the device clock plus the offset measured at the last config load. */
interface ExactTime {
    fun getServerTimeMillis(): Long

    fun currentTimeMillis(): Long = getServerTimeMillis()
    fun currentTime(): Long = getServerTimeMillis()
    fun now(): Long = getServerTimeMillis()
}
