/*
 * Carries three nullable strings: action parameters, playback session id and content URL.
 */
package ads.model

data class PALExtraParameters(
    val actionParameters: String?,
    val playbackSessionId: String?,
    val contentUrl: String?,
)
