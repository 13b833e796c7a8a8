package app.defaults

import java.util.Locale

enum class StreamFormat {
    IIS,
    DASH,
    HLS,
    HLS_V3,
    CHROMECAST,
    MP4,
    DOWNLOAD,
    UNSUPPORTED;

    companion object {
        fun parse(format: String): StreamFormat {
            // Uses a locale-neutral uppercase, so matching does not depend on the device locale.
            // Only the hyphenated "HLS-V3" maps to HLS_V3.
            return when (format.uppercase(Locale.ROOT)) {
                "IIS" -> IIS
                "DASH" -> DASH
                "HLS" -> HLS
                "HLS-V3" -> HLS_V3
                "CHROMECAST" -> CHROMECAST
                "MP4" -> MP4
                "DOWNLOAD" -> DOWNLOAD
                else -> UNSUPPORTED
            }
        }
    }
}
