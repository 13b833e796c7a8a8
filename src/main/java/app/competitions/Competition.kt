package app.competitions

import java.io.Serializable

/**
 * A competition a team plays, keyed by its sports-feed season (tournament calendar) id; the
 * calendar asks the feed for the matches of that stage.
 */
class Competition(
    val id: String,
    @JvmField val name: String,
    val code: String?,
    val hidden: Boolean,
) : Serializable {
    val stageId: String get() = id

    /** A cup (the config's "cup_true"): it has no standings table, which is why the standings and calendar hide it. */
    val isCup: Boolean get() = hidden
}
