/*
 * Wraps a single AlbumEntity and its media section info as a Section.
 */
package app.sections

import app.category.AlbumEntity
import app.section.MediaSectionInfoEntity

data class AlbumHeaderSection(
    override val data: AlbumEntity,
    override val sectionInfo: MediaSectionInfoEntity
) : Section<AlbumEntity>()
