/*
 * Finds marker substrings in content: extractBetween returns the text between the first start tag
 * and the next end tag after it, and extractBefore returns the text before a tag. Both return ""
 * when a tag is missing.
 */
package com.renrovo.divacorelib.entitlement

internal class TagExtractor {
    fun extractBetween(
        startTag: String,
        endTag: String?,
        content: String,
    ): String {
        val start = content.indexOf(startTag)
        // The search for the end tag begins at the start tag's index, so an end tag that appears
        // earlier in the content is skipped.
        val end = content.indexOf(endTag!!, start)
        return if (start != -1 && end != -1) {
            content.substring(start + startTag.length, end)
        } else {
            ""
        }
    }

    fun extractBefore(
        tag: String?,
        content: String,
    ): String {
        return if (content.indexOf(tag!!) == -1) {
            ""
        } else {
            content.substring(0, content.indexOf(tag))
        }
    }
}
