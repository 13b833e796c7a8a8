package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * Every property has a default, so a no-argument instance has all four collections enabled and an
 * empty configUrl. Each collection is set by a name, a scope string and an enabled flag.
 */
data class PushEngineClean
    (
    @b_2("configUrl")
    val configUrl: String = "",

    @b_2("dataPanelsCollectionName")
    val dataPanelsCollectionName: String = "OverlayLiteData",

    @b_2("dataPanelsScopeName")
    val dataPanelsScopeName: String = "{v.EventID}.{d.Culture}",

    @b_2("dataPanelsCollectionEnabled")
    val dataPanelsCollectionEnabled: Boolean = true,

    @b_2("eCommerceCollectionName")
    val eCommerceCollectionName: String = "eCommerce",

    @b_2("eCommerceScopeName")
    val eCommerceScopeName: String = "{v.id}.{d.Culture}",

    @b_2("eCommerceCollectionEnabled")
    val eCommerceCollectionEnabled: Boolean = true,

    @b_2("editorialCollectionName")
    val editorialCollectionName: String = "Editorial",

    @b_2("editorialScopeName")
    val editorialScopeName: String = "{v.id}.{d.Culture}",

    @b_2("editorialCollectionEnabled")
    val editorialCollectionEnabled: Boolean = true,

    @b_2("isFragmentsEnabled")
    val isFragmentsEnabled: Boolean = true,

    @b_2("playByPlayCollectionName")
    val playByPlayCollectionName: String = "PlayByPlay",

    @b_2("playByPlayScopeName")
    val playByPlayScopeName: String = "{v.EventID}.{d.Culture}",

    @b_2("playByPlayCollectionEnabled")
    val playByPlayCollectionEnabled: Boolean = true
) : Serializable
{
    companion object
    {
        // Changing this value makes Java serialization reject instances written with the old one.
        private val serialVersionUID = 123L
    }
}
