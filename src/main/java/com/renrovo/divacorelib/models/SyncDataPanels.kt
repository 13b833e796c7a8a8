package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

/**
 * Options for Data Panels
 */
data class SyncDataPanels(

    // URL of the data folder
    @SerializedName("dataFolderUrl")
    val dataFolderUrl: String? = "",

    //Specify default template
    @SerializedName("defaultTemplate")
    val defaultTemplate: DefaultTemplate? = DefaultTemplate.sideBySide,

    //Specify default track
    @SerializedName("defaultTrack")
    val defaultTrack: String? = "menu",

    //Specify the maximum load time
    @SerializedName("maxLoadTime")
    val maxLoadTime: BigDecimal? = null,

    //Specify parameters
    @SerializedName("otherParams")
    val otherParams: String? = "?templateName={p.currentTemplate}",

    //Specify folder url for rendering
    @SerializedName("renderingFolderUrl")
    val renderingFolderUrl: String? = "",

    //Specify the template target ids for tracks
    @SerializedName("templateForTracksId")
    val templateForTracksId: String? = "",

    //Specify the trustedOrigins
    @SerializedName("trustedOrigins")
    val trustedOrigins: String? = null

) : Serializable {

    ////////////////////////////////////////
    // used for serialization
    ////////////////////////////////////////
    companion object {
        /**
         * Java serialization compares this value with the one stored in the stream. Keep it
         * unchanged while the fields stay compatible, or instances serialized earlier fail to load
         * with InvalidClassException.
         */
        private const val serialVersionUID: Long = 123
    }
}
