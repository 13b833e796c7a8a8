/*
 * Holds a sponsor's required image with an optional colour, name, link and poweredByDark flag, and
 * is marked Serializable for Java serialization.
 */
package app.category

import com.jalleria.core.repositories.distribution.entities.ImageEntity
import java.io.Serializable

data class SponsorEntity(
    val backgroundColor: String?,
    val poweredByDark: Boolean?,
    val imageEntity: ImageEntity,
    val link: String?,
    val name: String?
) : Serializable
