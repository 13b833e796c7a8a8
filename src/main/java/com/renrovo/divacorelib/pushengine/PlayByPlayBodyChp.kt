/*
 * Body holding an optional title and subtitle, which PlayByPlay.hasTitle reads; equality and hash
 * both use exactly these two fields.
 */
package com.renrovo.divacorelib.pushengine

import java.util.Objects

data class PlayByPlayBodyChp(
        val title: String?,
        val subtitle: String?
) : PlayByPlayBody() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as PlayByPlayBodyChp
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        return true
    }

    /**
     * Overridden because the base hashCode throws.
     */
    override fun hashCode(): Int = Objects.hash(title, subtitle)
}
