/*
 * Holds an item's order, title, and its pinned and visible flags.
 */
package app.api2

class ContentSummary(val order: Int, val title: String, val pinned: Boolean, val visible: Boolean)
