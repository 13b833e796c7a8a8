/*
 * Caches each class's JVM name in a concurrent map, so repeated lookups skip the reflection call.
 */
package reflect.names

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

private val nameCache = ConcurrentHashMap<KClass<*>, String>()

fun KClass<*>.getFullName(): String
{
    return nameCache[this] ?: this.java.name.also { nameCache[this] = it }
}
