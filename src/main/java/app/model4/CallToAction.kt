/*
 * Gson-bound mutable link model in which the JSON key displayText is stored in tag and absent keys
 * stay null.
 */
package app.model4

import com.google.gson.annotations.SerializedName

data class CallToAction(

    @SerializedName("accessibleText")
    var accessibleText: String? = null,

    @SerializedName("displayText")
    var tag: String? = null,

    @SerializedName("openInNewTab")
    var openInNewTab: Boolean? = null,

    @SerializedName("url")
    var url: String? = null,

)
