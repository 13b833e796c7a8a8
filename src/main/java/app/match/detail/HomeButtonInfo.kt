/*
 * Serializable Gson model that pairs a TabType with its button text.
 */
package app.match.detail

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HomeButtonInfo(
    @SerializedName("type") val type: TabType,
    @SerializedName("text") val text: String
) : Serializable
