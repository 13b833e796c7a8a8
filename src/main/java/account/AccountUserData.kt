/*
 * Gson-mapped wrapper whose nullable result holds the decoded user record.
 */
package account

import com.google.gson.annotations.SerializedName

data class AccountUserData(
    @SerializedName("result") val result: AccountUserResult?
)
