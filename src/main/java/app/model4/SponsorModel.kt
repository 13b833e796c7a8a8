/*
 * Gson-mapped sponsor record with an optional fields object and thumbnail; equality compares both,
 * and hashing counts a null property as 0.
 */
package app.model4

import com.google.gson.annotations.SerializedName

class SponsorModel {
    /**
     * Reading accepts either key spelling; writing uses the lowercase one.
     */
    @SerializedName(value = "fields", alternate = ["Fields"])
    var fields: SponsorFields? = null
    @SerializedName(value = "thumbnail", alternate = ["Thumbnail"])
    var thumbnail: ImageModel? = null

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is SponsorModel -> false
        fields != other.fields -> false
        thumbnail != other.thumbnail -> false
        else -> true
    }

    override fun hashCode() = (fields?.hashCode() ?: 0) * 31 + (thumbnail?.hashCode() ?: 0)
    override fun toString() = "SponsorModel(fields=$fields, thumbnail=$thumbnail)"
}
