/*
 * Rewrites home sections in two passes: every IdsFilterable section receives the favorite ids
 * through withIds, then a NewsListSection with the FAVORITE template gets its data replaced by the
 * favorite items.
 */
package com.jalleria.home.news

import app.category.NewsItem
import app.section.CarouselType
import app.sections.NewsListSection
import app.sections.Section
import app.sections.IdsFilterable as WithIdsSection

class FavoriteSectionMapper(val ids: List<String>, val items: List<NewsItem>) :
  Function1<List<Section<*>>, List<Section<*>>> {
  override fun invoke(home: List<Section<*>>): List<Section<*>> =
    home.map { if (it is WithIdsSection) it.withIds(ids) else it }.map { section ->
      when (section) {
        is NewsListSection -> when (section.sectionInfo.template) {
          // Other templates and section types yield null, and the elvis then keeps the first-pass
          // section.
          CarouselType.FAVORITE -> section.copy(data = items)
          else -> null
        }
        else -> null
      } ?: section
    }
}
