/*
 * Gson-bound record whose id is Int?, so a missing id key stays null instead of zero.
 */
package app.model4

import com.google.gson.annotations.SerializedName

data class ExtraDataModel(

    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("countryCode")
    var countryCode: String? = null,

    @SerializedName("type")
    var type: String? = null,

)
