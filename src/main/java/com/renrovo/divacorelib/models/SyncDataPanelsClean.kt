package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

/**
 * The settings used to manage the sync data panel component
 */
data class SyncDataPanelsClean(

    /** Where data should be retrieved from */
    @SerializedName("dataFolderUrl") val dataFolderUrl: String = "",

    /** Which panels template should be selected first */
    @SerializedName("defaultTemplate") val defaultTemplate: DefaultTemplate = DefaultTemplate.sideBySide,

    /** Which track should be selected first */
    @SerializedName("defaultTrack") val defaultTrack: String = "menu",

    /** Max time allowed to load DOM */
    @SerializedName("maxLoadTime") val maxLoadTime: BigDecimal,

    /** Additional parameters, may contain templates wrapped in {} */
    @SerializedName("otherParams") val otherParams: String = "?templateName={p.currentTemplate}",

    /** Where rendering code and DOM should be retrieved from */
    @SerializedName("renderingFolderUrl") val renderingFolderUrl: String = "",

    /** Id by which tracks can be retrieved */
    @SerializedName("templateForTracksId") val templateForTracksId: String = "",

    @SerializedName("trustedOrigins") val trustedOrigins: String? = null
) : Serializable {
    companion object {
        /**
         * Java serialization checks this value when reading a stream. Keeping it at 123 lets
         * instances written before compatible field changes still load; changing it makes older
         * streams fail with InvalidClassException.
         */
        private const val serialVersionUID: Long = 123
    }
}
