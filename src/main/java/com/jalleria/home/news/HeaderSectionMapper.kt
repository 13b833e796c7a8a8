package com.jalleria.home.news

import app.sections.Section
import app.sections.IdsFilterable

/**
 * Only IdsFilterable instances receive the ids. Every other section is returned as is.
 */
class HeaderSectionMapper(val ids: List<String>) : Function1<Section<*>, Section<*>> {
  override fun invoke(it: Section<*>) = when (it) {
    is IdsFilterable -> it.withIds(ids)
    else -> it
  }
}
