/*
 * Generic Gson wrapper for an "items" list; deserializing it needs the full parameterized type.
 */
package app.model4

import com.google.gson.annotations.SerializedName

data class ResponseModel<T>(
    @SerializedName("items")
    val items: List<T>?
)
