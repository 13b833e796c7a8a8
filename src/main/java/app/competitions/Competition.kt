package app.competitions

import java.io.Serializable

/**
 * A competition a team plays, keyed by its sports-feed season (tournament calendar) id; the
 * calendar asks the feed for the matches of that stage.
 */
class Competition(
    val id: String,
    val name: String,
    val code: String?,
    val hidden: Boolean,
) : Serializable {
    val stageId: String get() = id
}
