package plugin

import com.conviva.sdk.ConvivaAdAnalytics
import com.conviva.sdk.ConvivaVideoAnalytics

/**
 * One player's Conviva session in the Conviva analytics plugin: its video and ad reporters, the
 * settings and player info they were built with, the content metadata and the video's custom tags.
 */
class PluginSession {
    var playerReporter: ConvivaVideoAnalytics? = null
    var adAnalytics: ConvivaAdAnalytics? = null
    var sessionParams: MutableMap<String, Any> = HashMap()
    var frameworkParams: MutableMap<String, Any> = HashMap()
    var metadata: MutableMap<String, Any> = HashMap()
    var customTags: MutableMap<String, String> = HashMap()
}
