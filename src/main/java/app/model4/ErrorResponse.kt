/*
 * Gson-parsed error body whose three string fields stay null when their keys are missing.
 */
package app.model4

import com.google.gson.annotations.SerializedName

data class ErrorResponse(

    @SerializedName("code")
    var code: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("requestId")
    var requestId: String? = null,

)
