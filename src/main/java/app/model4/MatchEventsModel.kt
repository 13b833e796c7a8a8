/*
 * Gson model of a live blog. Events hold parts, and each part holds a typed data block. Every
 * field defaults to null, so absent keys parse without error.
 */
package app.model4

import com.google.gson.annotations.SerializedName

/** A match's live blog: its events, each with a minute and parts (DistributionRepositoryImpl.getMatchEvents). */
data class MatchEventsModel(@SerializedName("events") val events: List<Event>? = null) {
    data class Event(
        @SerializedName("minute") val minute: String? = null,
        @SerializedName("parts") val parts: List<Part>? = null,
    )

    /**
     * type names the kind of part, and data holds its titles, HTML texts and template, any of
     * which may be null.
     */
    data class Part(@SerializedName("type") val type: String? = null, @SerializedName("data") val data: PartData? = null)

    data class PartData(
        @SerializedName("eventName") val eventName: String? = null,
        @SerializedName("template") val template: Template? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("htmlTitle") val htmlTitle: String? = null,
        @SerializedName("htmlText") val htmlText: String? = null,
    )

    data class Template(@SerializedName("name") val name: String? = null, @SerializedName("iconUrl") val iconUrl: String? = null)
}
