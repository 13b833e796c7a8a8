/*
 * Pairs a Vocabulary with a Gson instance as two read-only properties.
 */
package app.vocabulary2

import com.google.gson.Gson
import translation.model.Vocabulary

class VocabularyHolder(vocabulary: Vocabulary, gson: Gson) {
    val vocabulary: Vocabulary = vocabulary
    val gson: Gson = gson
}
