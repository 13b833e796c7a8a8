package app.ui.carousel

import com.jalleria.R

/** The carousels' XML attributes: item spacing, end padding, start padding, top margin, see-more flag. */
object CarouselStyleable {
    val ATTRS: IntArray = R.styleable.ItemCarouselView
}
