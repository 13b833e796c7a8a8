/*
 * Extension helpers that turn DivaLaunchParamsClean fields into plain values: a filter name for
 * the highlight mode, and string maps built from its parameter collections.
 */
package com.renrovo.divacorelib.models

fun DivaLaunchParamsClean.highlightsModeToFilter() : String {
    // The when has no else, so it must cover every HighlightsMode; for example, medium maps to
    // "medium_filter".
    val filter = when (this.highlightMode) {
        HighlightsMode.none -> "none"
        HighlightsMode.short -> "short_filter"
        HighlightsMode.medium -> "medium_filter"
        HighlightsMode.long -> "long_filter"
        HighlightsMode.live -> "live_filter"
    }

    return filter
}

fun DivaLaunchParamsClean.parametersToHashMap() : HashMap<String, String> {
    val hashMap = hashMapOf<String, String>()
    // A null collection gives an empty map, and a repeated key keeps its last value.
    this.parameters?.forEach { param ->
        hashMap[param.key] = param.value
    }

    return hashMap
}

fun DivaLaunchParamsClean.daiImaAdTagParametersToHashMap() : Map<String, String> {
    val hashMap = mutableMapOf<String, String>()
    // Keys and values are converted with toString, so two keys with the same text collapse into
    // one entry.
    this.daiImaAdTagParameters?.forEach { param ->
        hashMap[param.key.toString()] = param.value.toString()
    }

    return hashMap
}
