package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable
import java.math.BigDecimal

/**
 * Options for Data Panels
 */
data class SyncDataPanels(

    // URL of the data folder
    @b_2("dataFolderUrl")
    val dataFolderUrl: String? = "",

    //Specify default template
    @b_2("defaultTemplate")
    val defaultTemplate: DefaultTemplate? = DefaultTemplate.sideBySide,

    //Specify default track
    @b_2("defaultTrack")
    val defaultTrack: String? = "menu",

    //Specify the maximum load time
    @b_2("maxLoadTime")
    val maxLoadTime: BigDecimal? = null,

    //Specify parameters
    @b_2("otherParams")
    val otherParams: String? = "?templateName={p.currentTemplate}",

    //Specify folder url for rendering
    @b_2("renderingFolderUrl")
    val renderingFolderUrl: String? = "",

    //Specify the template target ids for tracks
    @b_2("templateForTracksId")
    val templateForTracksId: String? = "",

    //Specify the trustedOrigins
    @b_2("trustedOrigins")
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
