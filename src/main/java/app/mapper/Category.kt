/*
 * Gson model of one category entry with image, tag list, title and template URL.
 */
package app.mapper

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("image") val image: String?,
    @SerializedName("tag") val tag: List<String>?,
    @SerializedName("title") val title: String?,
    @SerializedName("templateUrl") val templateUrl: String?
)
