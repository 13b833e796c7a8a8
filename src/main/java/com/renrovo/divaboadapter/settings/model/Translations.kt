/*
 * Holds one settings value, the vocabularySource string, which cannot be null.
 */
package com.renrovo.divaboadapter.settings.model

data class Translations(
    val vocabularySource: String
)
