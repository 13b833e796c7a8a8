/*
 * Holds push-engine settings that Gson reads from JSON: a config URL, a fragments switch, and for
 * each of four data feeds a collection name, a scope template and an enabled flag. Being
 * Serializable, instances can be passed whole through Java serialization.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, so keys
 * missing from the JSON keep these defaults while an explicit JSON null gives null.
 */
data class PushEngine (
    @SerializedName("configUrl")
    val configUrl: String? = "",
    @SerializedName("dataPanelsCollectionName")
    val dataPanelsCollectionName: String? = "OverlayLiteData",
    @SerializedName("dataPanelsScopeName")
    val dataPanelsScopeName: String? = "{v.EventID}.{d.Culture}",
    @SerializedName("dataPanelsCollectionEnabled")
    val dataPanelsCollectionEnabled: Boolean? = true,
    @SerializedName("eCommerceCollectionName")
    val eCommerceCollectionName: String? = "eCommerce",
    @SerializedName("eCommerceScopeName")
    val eCommerceScopeName: String? = "{v.id}.{d.Culture}",
    @SerializedName("eCommerceCollectionEnabled")
    val eCommerceCollectionEnabled: Boolean? = true,
    @SerializedName("editorialCollectionName")
    val editorialCollectionName: String? = "Editorial",
    @SerializedName("editorialScopeName")
    val editorialScopeName: String? = "{v.id}.{d.Culture}",
    @SerializedName("editorialCollectionEnabled")
    val editorialCollectionEnabled: Boolean? = true,
    @SerializedName("isFragmentsEnabled")
    val isFragmentsEnabled: Boolean? = true,
    @SerializedName("playByPlayCollectionName")
    val playByPlayCollectionName: String? = "PlayByPlay",
    @SerializedName("playByPlayScopeName")
    val playByPlayScopeName: String? = "{v.EventID}.{d.Culture}",
    @SerializedName("playByPlayCollectionEnabled")
    val playByPlayCollectionEnabled: Boolean? = true) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances readable after compatible class
         * edits; changing it makes previously serialized data fail to deserialize.
         */
        private const val serialVersionUID: Long = 123
    }
}
