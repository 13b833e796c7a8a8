/*
 * Mirrors Ecommerce under the same JSON keys, but with non-nullable field types. toleranceWindow
 * has no default, so every construction in Kotlin must supply it.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class EcommerceClean(
    @SerializedName("feedUrl")
    val feedUrl: String = "",
    @SerializedName("wordTag")
    val wordTag: String = "",
    @SerializedName("defaultTemplate")
    val defaultTemplate: DefaultTemplate = DefaultTemplate.sideBySide,
    @SerializedName("ecommerceId")
    val ecommerceId: String = "shop",
    @SerializedName("iconUrl")
    val iconUrl: String = "",
    @SerializedName("toleranceWindow")
    val toleranceWindow: BigDecimal,
    @SerializedName("showNotificationsOnce")
    val showNotificationsOnce: Boolean = true
) : Serializable {
    companion object {
        /**
         * Matches Ecommerce's value, but each class's version is checked on its own; changing it
         * breaks reading older streams.
         */
        private const val serialVersionUID: Long = 123L
    }
}
