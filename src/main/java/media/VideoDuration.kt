package media

import java.io.Serializable

/** A video's length in seconds, from the content API's ISO-8601 duration text (e.g. "PT4M"). */
data class VideoDuration(val seconds: Long) : Serializable {
    companion object {
        fun parse(text: String): VideoDuration = VideoDuration(java.time.Duration.parse(text).seconds)
    }
}
