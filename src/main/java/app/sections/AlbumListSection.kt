/*
 * Wraps a list of AlbumEntity values and media section info as a Section.
 */
package app.sections

import app.category.AlbumEntity
import app.section.MediaSectionInfoEntity

data class AlbumListSection(
    override val data: List<AlbumEntity>,
    override val sectionInfo: MediaSectionInfoEntity
) : Section<List<AlbumEntity>>()
