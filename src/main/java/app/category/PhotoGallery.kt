/*
 * Looks up images among a list of photos by slug.
 */
package app.category

import com.jalleria.core.repositories.distribution.entities.ImageEntity

class PhotoGallery(val list: List<PhotoEntity> = emptyList()) {
    /**
     * For id "logo" with addColorVariant, tries "logo-white" first, then "logo".
     */
    fun getImage(id: String, addColorVariant: Boolean): ImageEntity? = if (addColorVariant) findImageBySlug("$id-white") ?: findImageBySlug(id) else findImageBySlug(id)

    fun findImageBySlug(slug: String?) = list.find { (it.slug == slug) }?.image
}
