/*
 * Gson wrapper for a JSON "items" array of MatchModel entries; null when absent.
 */
package app.model4

import com.google.gson.annotations.SerializedName

data class MatchesModel(
    @SerializedName("items")
    val items: List<MatchModel>?)
