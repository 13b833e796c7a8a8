package com.renrovo.divacorelib.utils

fun Any.getLogTag(): String {
    val className = this::class.java.simpleName
    // keep the tag at most 23 characters long
    return when {
        // Older Android releases reject log tags over 23 characters. Anonymous classes have an
        // empty simpleName and get an empty tag.
        className.length > 23 -> className.substring(0, 23)
        else -> className
    }
}
