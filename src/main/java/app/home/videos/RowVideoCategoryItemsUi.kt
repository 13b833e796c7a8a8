/*
 * Video-category carousel row whose items are HomeVideosPageUi pages.
 */
package app.home.videos

import app.category.CategoryEntity
import app.section.CarouselType
import app.ui.carousel.CarouselItem

data class RowVideoCategoryItemsUi(
  override val sectionTemplate: CarouselType,
  override val category: CategoryEntity,
  override val items: List<HomeVideosPageUi>
) : CarouselItem<HomeVideosPageUi>() {
  /**
   * The key is the page's index; equal pages share the first matching index, and an absent page
   * gives -1.
   */
  override fun keyOf(item: HomeVideosPageUi): String = items.indexOf(item).toString()
}
