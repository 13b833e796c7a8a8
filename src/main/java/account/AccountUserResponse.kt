/*
 * Gson envelope for a user reply: nullable data alongside an error flag, message and code.
 */
package account

import com.google.gson.annotations.SerializedName

data class AccountUserResponse(
    @SerializedName("data") val data: AccountUserData?,
    @SerializedName("error") val error: Boolean?,
    @SerializedName("message") val message: String?,
    @SerializedName("code") val code: Int?
)
