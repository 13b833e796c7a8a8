/*
 * Holds a search entry's nested call-to-action link, which is null when absent.
 */
package app.model4

import com.google.gson.annotations.SerializedName

data class SearchFields(
    @SerializedName("callToAction1Link")
    val callToAction1Link: CallToAction?)
