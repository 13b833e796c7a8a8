package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable
import java.math.BigDecimal

/**
 * The settings used to manage the sync data panel component
 */
data class SyncDataPanelsClean(

    /** Where data should be retrieved from */
    @b_2("dataFolderUrl") val dataFolderUrl: String = "",

    /** Which panels template should be selected first */
    @b_2("defaultTemplate") val defaultTemplate: DefaultTemplate = DefaultTemplate.sideBySide,

    /** Which track should be selected first */
    @b_2("defaultTrack") val defaultTrack: String = "menu",

    /** Max time allowed to load DOM */
    @b_2("maxLoadTime") val maxLoadTime: BigDecimal,

    /** Additional parameters, may contain templates wrapped in {} */
    @b_2("otherParams") val otherParams: String = "?templateName={p.currentTemplate}",

    /** Where rendering code and DOM should be retrieved from */
    @b_2("renderingFolderUrl") val renderingFolderUrl: String = "",

    /** Id by which tracks can be retrieved */
    @b_2("templateForTracksId") val templateForTracksId: String = "",

    @b_2("trustedOrigins") val trustedOrigins: String? = null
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
