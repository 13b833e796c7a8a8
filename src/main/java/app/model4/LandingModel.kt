/*
 * Gson model of the landing tree. Every node is a LandingModel, whether page, section or module,
 * so nodes nest through items to any depth. Every field is nullable and defaults to null, which
 * gives the class a no-argument constructor, so a key missing from the JSON stays null and does
 * not fail the parse.
 */
package app.model4

import com.google.gson.annotations.SerializedName

/**
 * The landing page (config homeUrl): pages, their sections and the sections' modules share one shape,
 * a template name, data and child items.
 */
data class LandingModel(
    @SerializedName("template") val template: Template? = null,
    @SerializedName("data") val data: Data? = null,
    @SerializedName("items") val items: List<LandingModel>? = null,
) {
    /**
     * Only the name is read from a template object, and Gson ignores its other keys.
     */
    data class Template(@SerializedName("name") val name: String? = null)

    /**
     * One flat bag of fields for every kind of node, so each node fills only some keys and the
     * rest stay null. rows, pageSize, highlighted and showAll are boxed types, so an absent value
     * is null, not 0 or false.
     */
    data class Data(
        @SerializedName("titleKey") val titleKey: String? = null,
        @SerializedName("highlighted") val highlighted: Boolean? = null,
        @SerializedName("html") val html: String? = null,
        @SerializedName("layout") val layout: String? = null,
        @SerializedName("labelKey") val labelKey: String? = null,
        @SerializedName("contentType") val contentType: String? = null,
        @SerializedName("selectionSlug") val selectionSlug: String? = null,
        @SerializedName("tagSlug") val tagSlug: String? = null,
        @SerializedName("rows") val rows: Int? = null,
        @SerializedName("pageSize") val pageSize: Int? = null,
        @SerializedName("showAll") val showAll: Boolean? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("subtitle") val subtitle: String? = null,
        @SerializedName("ctaLabel") val ctaLabel: String? = null,
        @SerializedName("ctaUrl") val ctaUrl: String? = null,
        @SerializedName("backgroundColor") val backgroundColor: String? = null,
        @SerializedName("label") val label: String? = null,
        @SerializedName("promoSlug") val promoSlug: String? = null,
        @SerializedName("promoTitle") val promoTitle: String? = null,
        @SerializedName("promoImage") val promoImage: String? = null,
    )
}
