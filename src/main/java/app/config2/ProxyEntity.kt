/*
 * Wraps a single membership URL string; holds no other data.
 */
package app.config2

data class ProxyEntity(
    val membershipUrl: String,
)
