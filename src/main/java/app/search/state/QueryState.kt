/*
 * Screen state carrying a search query alongside an optional title.
 */
package app.search.state

class QueryState(title: String?, val query: String) : ScreenType(title)
