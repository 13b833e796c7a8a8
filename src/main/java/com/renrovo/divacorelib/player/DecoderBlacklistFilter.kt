package com.renrovo.divacorelib.player

import a2.n_2
import a2.q_2
import a2.s_2
import java.util.Locale

class DecoderBlacklistFilter(private val blacklist: Array<String>): q_2 {


    @Throws(s_2.b_2::class)
    override fun a(
        mimeType: String,
        secureDecodersRequired: Boolean,
        tunnelingRequired: Boolean
    ): List<n_2> {
        // Drops null entries and decoders whose lowercased name contains any blacklist entry.
        return s_2.e(mimeType, secureDecodersRequired, tunnelingRequired).filter { it != null && !isBlacklisted(it.a.lowercase(Locale.US)) }
    }

    /**
     * Case-insensitive substring match: entry "abc" excludes any name containing "abc".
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
