/*
 * Keeps entries, each with a name, a list of parts and a value, in one shared copy-on-write set
 * filled from JSON. The loader reads the object under each top-level key and splits its "k" string
 * on commas. It skips keys that have no object or an empty "k". Accessors return null instead of
 * the field when a_2.b returns true or when the read throws.
 */
package app.tracking

import Y3.a_2
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

class ListenerEntry(
    private val name: String?,
    val parts: List<String>,
    val value: String?
) {

    fun getName(): String? {
        // Crash-handler guard.
        if (a_2.b(this)) {
            return null
        }
        return try {
            name
        } catch (e: Throwable) {
            a_2.a(this, e)
            null
        }
    }

    object RegistryLoader {
        fun load(registryJson: JSONObject) {
            registryJson.keys().forEach {
                val listenerEntryJson = registryJson.optJSONObject(it) ?: return@forEach
                val key = listenerEntryJson.optString("k")
                val value = listenerEntryJson.optString("v")
                if (key.isEmpty()) {
                    return@forEach
                }
                // A "k" of "a,b" gives the parts [a, b]. The set compares entries by identity, so
                // loading the same JSON twice adds duplicates.
                getRegistry()!!.add(ListenerEntry(it, key.split(","), value))
            }
        }
    }

    companion object {
        private val registry = CopyOnWriteArraySet<ListenerEntry>()

        @JvmStatic
        fun getRegistry(): CopyOnWriteArraySet<ListenerEntry>? {
            // Crash-handler guard.
            if (a_2.b(ListenerEntry::class.java)) {
                return null
            }
            return try {
                registry
            } catch (e: Throwable) {
                a_2.a(ListenerEntry::class.java, e)
                null
            }
        }
    }
}
