/*
 * Wraps a String in a ListItem, using the item_text id as text and as int.
 */
package app.fragments

import app.list.ListItem
import com.jalleria.R

class StringItem(data: String) : ListItem<String>(
    R.layout.item_text.toString(),
    data,
    R.layout.item_text
)
