/*
 * Kinds of search, each with the text sent as its type.
 */
package app.navigation3

enum class SearchType(val type: String) {
    ALL("all"),
    NEWS("news"),
    VIDEO("video"),
    ALBUM("album"),
}
