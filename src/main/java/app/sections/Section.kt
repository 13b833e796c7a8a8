package app.sections

import app.section.SectionInfo

/** One section of a home page: its loaded [data] and the [sectionInfo] it was loaded for. */
abstract class Section<T> {
    abstract val data: T
    abstract val sectionInfo: SectionInfo
}
