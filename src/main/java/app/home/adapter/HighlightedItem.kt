package app.home.adapter

import app.list.ListItem

/**
 * A list cell that only binds its data to its layout, with no click: the home tabs' bottom spacer
 * (its height an ObservableField). The calendar's item decoration finds it by type.
 */
class HighlightedItem(actionId: String, mutableData: Any?, layoutResourceId: Int) :
    ListItem<Any?>(actionId, mutableData, layoutResourceId)
