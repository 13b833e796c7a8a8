/*
 * Holds one key and value pair of a promo's item list.
 */
package app.category

data class PromoItem(
    val key: String,
    val value: String
)
