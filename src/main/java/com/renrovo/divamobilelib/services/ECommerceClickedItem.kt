package com.renrovo.divamobilelib.services

/**
 * Equality and hashing use both ids.
 */
data class ECommerceClickedItem(val videoId: String, val extId: String) {
    // The item's id as the engine stores it.
    val itemId: String get() = extId
}
