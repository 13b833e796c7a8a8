/*
 * Builds ErrorData for display in two ways. An instance turns a network message into an
 * untranslated Error/Ok dialog tagged (01) or (02). The companion returns fixed errors flagged
 * needsTranslation.
 */
package app.error3

class NetworkError(var network: String) {

    fun buildPrimaryError() =
        ErrorData(
            "Error",
            "$network (01)",
            "Ok",
            false
        )

    fun buildSecondaryError() =
        ErrorData(
            "Error",
            "$network (02)",
            "Ok",
            false
        )

    /**
     * This runs after the constructor stores network, so both builders see the fallback:
     * NetworkError("") gives the message "Network Error (01)" from buildPrimaryError.
     */
    init {
        if (network.isEmpty()) {
            network = "Network Error"
        }
    }

    companion object ErrorFactory {
        /** The network error for a failure's message (its primary form). */
        fun fromMessage(message: String) = NetworkError(message).buildPrimaryError()

        fun buildDrmError() =
            ErrorData(
                "diva_error_title",
                "diva_drm_error",
                "diva_error_button_ok",
                true
            )

        /**
         * A null description is stored as an empty string, so the result never has a null
         * description. closable keeps its default of false.
         */
        fun buildVideoMetadataError(description: String? = null) =
            ErrorData(
                "diva_error_title",
                "diva_videometadata_error",
                "diva_error_button_ok",
                true,
                description ?: ""
            )

        fun buildNoMulticamError() =
            ErrorData(
                "diva_error_title",
                "diva_no_multicam",
                "diva_error_button_ok",
                true
            )

        fun buildNoHighlightsError() =
            ErrorData(
                "diva_error_title",
                "diva_no_highlights_error",
                "diva_error_button_ok",
                true
            )

        fun buildVideoError() =
            ErrorData(
                "diva_error_title",
                "diva_video_error",
                "diva_error_button_ok",
                true
            )
    }
}
