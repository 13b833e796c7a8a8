package media

/** A video's length, from the content API's ISO-8601 duration text. */
typealias VideoDuration = java.time.Duration
