/*
 * Holds push-engine settings read from JSON through Gson's @SerializedName keys. It carries a
 * config URL, a flag for fragments, and, for each of four collections, a name, a scope template
 * and an on/off flag. It implements Serializable, so instances can be written with Java
 * serialization.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and Gson keeps
 * these defaults for keys missing from the JSON.
 */
data class PushEngineClean
    (
    @SerializedName("configUrl")
    val configUrl: String = "",

    @SerializedName("dataPanelsCollectionName")
    val dataPanelsCollectionName: String = "OverlayLiteData",

    @SerializedName("dataPanelsScopeName")
    val dataPanelsScopeName: String = "{v.EventID}.{d.Culture}",

    @SerializedName("dataPanelsCollectionEnabled")
    val dataPanelsCollectionEnabled: Boolean = true,

    @SerializedName("eCommerceCollectionName")
    val eCommerceCollectionName: String = "eCommerce",

    @SerializedName("eCommerceScopeName")
    val eCommerceScopeName: String = "{v.id}.{d.Culture}",

    @SerializedName("eCommerceCollectionEnabled")
    val eCommerceCollectionEnabled: Boolean = true,

    @SerializedName("editorialCollectionName")
    val editorialCollectionName: String = "Editorial",

    @SerializedName("editorialScopeName")
    val editorialScopeName: String = "{v.id}.{d.Culture}",

    @SerializedName("editorialCollectionEnabled")
    val editorialCollectionEnabled: Boolean = true,

    @SerializedName("isFragmentsEnabled")
    val isFragmentsEnabled: Boolean = true,

    @SerializedName("playByPlayCollectionName")
    val playByPlayCollectionName: String = "PlayByPlay",

    @SerializedName("playByPlayScopeName")
    val playByPlayScopeName: String = "{v.EventID}.{d.Culture}",

    @SerializedName("playByPlayCollectionEnabled")
    val playByPlayCollectionEnabled: Boolean = true
) : Serializable
{
    companion object
    {
        private val serialVersionUID = 123L
    }
}
