package app.blocks

import app.list.ListItem

/*
 * The content blocks a grid page can hold (app.entitlement.ui.BaseGridFragment): on a tablet each spans both columns.
 */

open class ParamSource(id: String, item: Any?, layoutId: Int) : ListItem<Any?>(id, item, layoutId)

open class BannerBlock(id: String, item: Any?, layoutId: Int) : ListItem<Any?>(id, item, layoutId)

open class ImageBlock(id: String, item: Any?, layoutId: Int) : ListItem<Any?>(id, item, layoutId)

open class TextBlock(id: String, item: Any?, layoutId: Int) : ListItem<Any?>(id, item, layoutId)

open class CarouselBlock(id: String, item: Any?, layoutId: Int) : ListItem<Any?>(id, item, layoutId)

open class HeaderBlock(id: String, item: Any?, layoutId: Int) : ListItem<Any?>(id, item, layoutId)
