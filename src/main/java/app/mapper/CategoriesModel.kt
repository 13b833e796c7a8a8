/*
 * Gson model of a categories response; absent JSON keys leave fields null.
 */
package app.mapper

import com.google.gson.annotations.SerializedName

data class CategoriesModel(
    @SerializedName("categories") var categories: List<Category>?,
    @SerializedName("homeType") val homeType: String?,
    @SerializedName("type") val type: String?,
)
