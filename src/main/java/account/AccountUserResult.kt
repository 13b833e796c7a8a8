/*
 * Gson-mapped user record in which every field is a nullable String, so any key missing from the
 * JSON becomes null.
 */
package account

import com.google.gson.annotations.SerializedName

data class AccountUserResult(
    @SerializedName("id") val id: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("givenName") val firstName: String?,
    @SerializedName("familyName") val lastName: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("language") val language: String?,
    @SerializedName("birthday") val birthday: String?,
    @SerializedName("birthCity") val birthCity: String?,
    @SerializedName("fancardNumber") val fancardNumber: String?,
    @SerializedName("birthCountry") val birthCountry: String?,
    @SerializedName("birthProvince") val birthProvince: String?
)
