package cells

import app.list.ListItem

/** A list cell that is only its layout (the loader row). */
class LayoutCell<T>(id: String, data: T, layoutId: Int) : ListItem<T>(id, data, layoutId)
