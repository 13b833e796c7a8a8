/*
 * Identity mapping: returns the given item list itself, unchanged.
 */
package app.newslist

import app.list.ListItem

internal object ListPassthrough : Function1<List<ListItem<*>>, List<ListItem<*>>> {
  override fun invoke(p1: List<ListItem<*>>): List<ListItem<*>> = p1
}
