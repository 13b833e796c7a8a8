package com.renrovo.divacorelib.pushengine

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the push engine's play-by-play items (written from its callers: PushService's play-by-play and editorial
 * collections, AlertsProvider's alert list). An item is a push message (PushMessageParser: "t" time, "s" its kind,
 * "k" its id, "i" its body); the kind (PBP, COM, SRM, CHP, ALERT; anything else UNKNOWN) picks the body, whose fields
 * carry the body classes' names capitalised, as the alert body's do.
 */
object PlayByPlayParser {

    fun parsePlayByPlay(json: JSONObject): PlayByPlay {
        val message = PushMessageParser.parse(json)
        val type = PushMessageType.entries.firstOrNull { it.name.equals(message.source, ignoreCase = true) } ?: PushMessageType.UNKNOWN
        val i = message.payload
        val body: PlayByPlayBody? = when (type) {
            PushMessageType.PBP, PushMessageType.COM -> PlayByPlayBodyPbpCom(
                i.optString("Type"), i.optString("Text"), i.optLong("SeekOffset"), i.optString("GameTime"),
                i.opt("Mode") as? String, i.opt("Opponent") as? String, (i.opt("Priority") as? Number)?.toInt(),
                i.opt("VideoRef") as? String, i.opt("VideoRefVersion") as? String,
                strings(i.optJSONArray("VideoRefPlatforms")), strings(i.optJSONArray("Video360Platforms"))
            )
            PushMessageType.SRM -> PlayByPlayBodySrm(
                i.opt("ScoreA") as? String, i.opt("ScoreB") as? String, i.opt("AggregateScoreA") as? String,
                i.opt("AggregateScoreB") as? String, i.opt("OpponentNameA") as? String, i.opt("OpponentNameB") as? String,
                i.optString("OpponentShortNameA"), i.optString("OpponentShortNameB"), i.opt("OpponentCodeA") as? String,
                i.opt("OpponentCodeB") as? String
            )
            PushMessageType.CHP -> PlayByPlayBodyChp(i.opt("Title") as? String, i.opt("Subtitle") as? String)
            PushMessageType.ALERT -> PlayByPlayBodyAlert.parse(i)
            PushMessageType.UNKNOWN -> null
        }
        return PlayByPlay(message.key, message.timestamp, type, i.opt("RefBody") as? String, body)
    }

    /** The editorial collection holds commentary and chapters in the same form. */
    fun parseEditorial(json: JSONObject): PlayByPlay = parsePlayByPlay(json)

    /** An item that does not parse (a mandatory field missing) is null. */
    fun fromJson(json: JSONObject): PlayByPlay? = try { parsePlayByPlay(json) } catch (e: Exception) { null }

    private fun strings(array: JSONArray?): ArrayList<String>? =
        array?.let { a -> ArrayList((0 until a.length()).map { a.optString(it) }) }
}
