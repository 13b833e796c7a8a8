/*
 * Records one match event: minute, text, optional type, detail and extra.
 */
package app.category

class MatchEvent(val type: EventType?, val eventMinute: String, val text : String, val detail: String? = null, val extra: String? = null )
