package app.home.items2

import app.calendar.holder.ItemHolder
import app.news.ui.ContentItem

/** A news row's click as its carousel passes it (the row's held item). */
typealias ClickHandler = (ItemHolder<ContentItem>) -> Unit
