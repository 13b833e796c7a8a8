/*
 * Holds e-commerce settings bound from JSON by Gson under the shown keys. Every field is nullable
 * and has a default, so Kotlin also emits a no-argument constructor. Instances can be passed
 * through Java serialization.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class Ecommerce(
    @SerializedName("feedUrl")
    val feedUrl: String? = "",
    @SerializedName("wordTag")
    val wordTag: String? = "",
    @SerializedName("defaultTemplate")
    val defaultTemplate: DefaultTemplate? = DefaultTemplate.sideBySide,
    @SerializedName("ecommerceId")
    val ecommerceId: String? = "shop",
    @SerializedName("iconUrl")
    val iconUrl: String? = "",
    @SerializedName("toleranceWindow")
    val toleranceWindow: BigDecimal? = null,
    @SerializedName("showNotificationsOnce")
    val showNotificationsOnce: Boolean? = true
) : Serializable {
    companion object {
        /**
         * Fixed stream version for Java serialization; changing it stops earlier serialized
         * Ecommerce objects from reading back.
         */
        private const val serialVersionUID: Long = 123L
    }
}
