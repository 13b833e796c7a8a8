package app.section

import java.io.Serializable

/** One section of a landing page (media carousel, categories, calendar, promo). */
abstract class SectionInfo : Serializable {
    abstract val id: String
    abstract val isHeader: Boolean
}
