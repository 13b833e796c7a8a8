/*
 * Gson model of sponsor display data: name, background colour, link and a dark-variant flag.
 */
package app.model4

import com.google.gson.annotations.SerializedName

/**
 * Each key is read in either lowercase or capitalized form, and serialization writes the lowercase
 * name.
 */
data class SponsorFields(
    @SerializedName(value = "name", alternate = ["Name"])
    val name: String?,
    @SerializedName(value = "backgroundcolor", alternate = ["BackgroundColor"])
    val backgroundColor: String?,
    @SerializedName(value = "link", alternate = ["Link"])
    val link: String?,
    @SerializedName(value = "poweredByDark", alternate = ["PoweredByDark"])
    val poweredByDark: Boolean?)
