package app.grid

import app.list.ListItem

/*
 * The grid pages' row kinds (app.entitlement.ui.BaseGridFragment): on a tablet a title, footer or header row spans both
 * columns and a cell takes one.
 */

open class GridTitleItem(id: String, item: Any?, layoutId: Int) : ListItem<Any?>(id, item, layoutId)

open class GridFooterItem(id: String, item: Any?, layoutId: Int) : ListItem<Any?>(id, item, layoutId)

open class GridHeaderItem(id: String, item: Any?, layoutId: Int) : ListItem<Any?>(id, item, layoutId)

open class GridCellItem(id: String, item: Any?, layoutId: Int) : ListItem<Any?>(id, item, layoutId)
