/*
 * Gives the player the platform's decoders for a MIME type, minus any whose name contains one of
 * the given strings, compared case-insensitively under Locale.US.
 */
package com.renrovo.divacorelib.player

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import java.util.Locale

class DecoderBlacklistFilter(private val blacklist: Array<String>): MediaCodecSelector {


    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(
        mimeType: String,
        secureDecodersRequired: Boolean,
        tunnelingRequired: Boolean
    ): List<MediaCodecInfo> {
        return MediaCodecUtil.getDecoderInfos(mimeType, secureDecodersRequired, tunnelingRequired).filter { it != null && !isBlacklisted(it.name.lowercase(Locale.US)) }
    }

    /**
     * Returns true at the first entry found inside the name. With an empty list no decoder is
     * excluded.
     */
    private fun isBlacklisted(name: String): Boolean {
        blacklist.forEach {
            if (name.contains(
                    it.lowercase(Locale.US)
                )
            ) {
                return true
            }
        }
        return false
    }
}
