package com.renrovo.divamobilelib.services

/**
 * Equality and hashing use both ids.
 */
data class ECommerceClickedItem(val videoId: String, val extId: String)
