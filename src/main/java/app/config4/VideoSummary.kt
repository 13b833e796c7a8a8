package app.config4

import com.google.gson.annotations.SerializedName

/**
 * One vocabulary entry of the vocabulary JSON: a key (`jcom_*`) and its texts by culture
 * (e.g. "en-GB").
 */
data class VideoSummary(
    @SerializedName("name") val name: String? = null,
    @SerializedName("terms") val terms: Map<String, Term>? = null,
) {
    data class Term(
        @SerializedName("standardText") val standardText: String? = null,
        @SerializedName("shortText") val shortText: String? = null,
    )
}
