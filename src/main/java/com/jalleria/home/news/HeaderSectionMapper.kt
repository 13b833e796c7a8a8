/*
 * Maps one section: an IdsFilterable section gets the ids through withIds, and any other section
 * is returned unchanged.
 */
package com.jalleria.home.news

import app.sections.Section
import app.sections.IdsFilterable as WithIdsSection

class HeaderSectionMapper(val ids: List<String>) : Function1<Section<*>, Section<*>> {
  override fun invoke(it: Section<*>) = when (it) {
    is WithIdsSection -> it.withIds(ids)
    else -> it
  }
}
