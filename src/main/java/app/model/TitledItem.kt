/*
 * Serializable holder for a required title and an optional label and link.
 */
package app.model

import java.io.Serializable

class TitledItem(
    @JvmField val title: String,
    @JvmField val label: String?,
    @JvmField val link: String?
) : Serializable
