/*
 * Fetches the given URL and returns its answer as a Dictionary.
 */
package app.remote.settings

import com.renrovo.divacorelib.models.Dictionary

interface ResponseConverter {
    fun fetch(url: String): Dictionary
}
