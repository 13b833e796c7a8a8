package com.google.android.gms.tagmanager

import android.content.Context

/**
 * Stand-in for Google Tag Manager (play-services-tagmanager), which the registry does not serve:
 * the data layer keeps the events pushed to it, so that a test can see them.
 */
class TagManager private constructor() {
    val dataLayer = DataLayer()

    companion object {
        private val instance = TagManager()

        @JvmStatic
        fun getInstance(context: Context): TagManager = instance
    }
}

class DataLayer {
    val events = mutableListOf<Pair<String, Map<String, Any>?>>()

    fun pushEvent(eventName: String, update: Map<String, Any>?) {
        events += eventName to update
    }
}
