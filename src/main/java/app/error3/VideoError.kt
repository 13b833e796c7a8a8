/*
 * Pairs a VideoErrorType with its message, exposed read-only through getters.
 */
package app.error3

data class VideoError(private val type: VideoErrorType, private val message: String) {
    val messageText get() = message

    val errorType get() = type
}
