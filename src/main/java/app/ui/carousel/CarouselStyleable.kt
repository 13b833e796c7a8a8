package app.ui.carousel

import com.jalleria.R

/** The carousels' XML attributes: item spacing, end padding, start padding, top margin, see-more flag. */
object CarouselStyleable {
    /** The video row's: background, date/duration bottom margin, duration end margin, card top margin. */
    val videoList: IntArray = R.styleable.VideoListView

    val ATTRS: IntArray = R.styleable.ItemCarouselView

    /** The news pager's attributes: 0 shows its title (on tablets). */
    val pagerAttrs: IntArray = R.styleable.NewsPagerView

    /** A news row's attributes: 0 its background (0: the first, else the second). */
    val listAttrs: IntArray = R.styleable.NewsListView
}
