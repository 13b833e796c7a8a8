package com.renrovo.divacorelib.plugins.adplugin.data

/**
 * Results are delivered through suspension rather than as a plain return value.
 */
interface AdDataStore {

    suspend fun <T> getValue(key: String, type: Class<T>): T?

    suspend fun containsKey(key: String): Boolean

}
