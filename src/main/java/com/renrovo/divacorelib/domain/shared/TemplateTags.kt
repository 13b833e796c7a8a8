/*
 * Keeps a case-insensitive table of named tag values and fills {placeholder} tokens in strings
 * from it. A placeholder reads {format:name,default}. The name selects the tag, format "n" inserts
 * the raw text and any other format URL-encodes it, and the default replaces a missing tag or a
 * failed lookup. Values are objects queried on every resolve, so static strings sit beside live
 * values such as time, random numbers, screen orientation and counters. addDefaultTags seeds the
 * table, the put methods and video metadata feed it, and callers can overlay it for one call
 * without changing it.
 */
package com.renrovo.divacorelib.domain.shared

import android.content.Context
import android.content.res.Configuration
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divamobilelib.utils.DeviceUtils
import java.net.URLEncoder
import java.util.Locale
import java.util.TreeMap
import java.util.UUID
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The context must be non-null at construction, because init runs addDefaultTags, which
 * dereferences it with !!.
 */
class TemplateTags(context: Context?) {

    val fallbackValue = "undefined"
    var context:Context? = null

    /**
     * Case-insensitive ordering makes "p.platform" and "P.PLATFORM" the same entry.
     */
    private val tags: MutableMap<String, TagValue> = TreeMap<String, TagValue>(String.CASE_INSENSITIVE_ORDER)

    init {
        this.context = context
        addDefaultTags()
    }

    interface TagValue {
        fun getValue(): String
    }

    /**
     * Yields current first, then counts up once per read and stays at max when start is at most
     * max: start 0 and max 3 give 0, 1, 2, 3, 3, and so on.
     */
    inner class CounterTag(var current:Int, var max:Int): TagValue {
        // Returns the current value and advances it until max is reached
        private fun nextValue(): Int {
            val value = current
            if (value != max) current = value + 1
            return value
        }

        override fun getValue(): String {
            return nextValue().toString()
        }
    }

    // Matches counter(id;start;end) tags
    private fun getCounter(tag:String):TagValue? {
        val pattern = Pattern.compile("counter\\(([0-9]+);([0-9]|[1-9][0-9]*);([0-9]|[1-9][0-9]*)\\)", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(tag)
        if (matcher.find()) {
            // The whole text inside the braces is the key, so placeholders with the same id, start
            // and end share one counter. The counter lives in this.tags even when resolving
            // against a temporary map, and clear or addDefaultTags resets it.
            var counter = this.tags[tag]
            if (counter == null) {
                val init = Integer.parseInt(matcher.group(2))
                val max = Integer.parseInt(matcher.group(3))
                counter = CounterTag(init, max)
                this.tags[tag] = counter
            }
            return counter
        }
        return null
    }

    class RandomTagValue(): TagValue {
        override fun getValue(): String {
            return Math.round(Math.random()*1_000_000).toString()
        }
    }

    class TimeSecondsTagValue(): TagValue {
        override fun getValue(): String {
            return Math.round(System.currentTimeMillis()/1000.0).toString()
        }
    }


    class TimeMillisTagValue(): TagValue {
        override fun getValue(): String {
            return Math.round(System.currentTimeMillis().toDouble()).toString()
        }
    }

    private fun extractPlaceholders(str: String?): List<String> {
        val output = ArrayList<String>()
        if (!str.isNullOrBlank()) {
            // Non-greedy, so "{a}x{b}" yields "{a}" and "{b}". Tokens keep their braces and come
            // back in order of appearance, repeats included.
            val matcher = Pattern.compile("\\{(.*?)\\}", Pattern.CASE_INSENSITIVE).matcher(str)
            while (matcher.find()) {
                val token = matcher.group()
                output.add(token)
            }
        }
        return output
    }

    private fun extractDefault(placeholder:String):String {
        // Without a comma the default is "undefined". "v.id,none" gives "none", and "v.id," gives
        // an empty string.
        var output = fallbackValue
        if (placeholder.contains(",")) {
            val chunks = placeholder.split(",")
            if (chunks.size > 1) output = chunks[1]
            else output = ""
        }
        return output
    }

    private fun extractKey(placeholder:String):String? {
        var output:String? = null
        // Only the text before the first colon is the format. With no colon there is no format,
        // and the value gets URL-encoded.
        if (placeholder.contains(":")) {
            val chunks = placeholder.split(":")
            val format = chunks[0]
            output = format
        }
        return output
    }

    private fun extractName(placeholder:String):String {
        var name = placeholder
        // "n:v.title,x" becomes "v.title,x" and then "v.title".
        if (name.contains(":")) {
            val key = name.split(":")
            name = key[1]
        }
        if (name.contains(",")) {
            val chunks = name.split(",")
            name = chunks[0]
        }
        return name
    }

    private fun putOrRemove(tag:String, setting:String?) {
        if (tag.isNullOrEmpty()) return
        // A null value deletes the tag, so its placeholder falls back to the default instead of
        // showing a stale value.
        if (setting == null) this.remove(tag)
        else this.putString(tag, setting)
    }

    fun clear() {
        this.tags.clear()
    }

    fun putSetting(tag:String?, setting:String?) {
        if (tag.isNullOrEmpty()) return
        // Settings are namespaced, so putSetting("volume", ...) is read through {Settings.volume}.
        this.tags["Settings.$tag"] = StringTagValue(setting)
    }

    fun putValue(tag:String, value: TagValue) {
        if (tag.isNullOrEmpty()) return
        this.tags[tag] = value
    }

    fun putString(tag:String, setting:String?) {
        if (tag.isNullOrEmpty()) return
        this.tags[tag] = StringTagValue(setting)
    }

    fun putAllStrings(map:Map<String, Any?>) {
        for(key in map.keys) {
            val value = map[key]
            // Non-String values, null included, are skipped.
            if (value is String) this.putString(key, value)
        }
    }

    /** The engine's name for putVideoMetadata. */
    fun receiveVideoMetadata(videoMetadata: VideoMetadataClean) = putVideoMetadata(videoMetadata)

    fun putVideoMetadata(videoMetadata: VideoMetadataClean) {
        putOrRemove("v.id", videoMetadata.videoId)
        putOrRemove("v.title", videoMetadata.title)
        putOrRemove("v.eventid", videoMetadata.eventId)
        putOrRemove("v.assetstate", videoMetadata.assetState.toString())
        putOrRemove("v.timeCodeIn", videoMetadata.programDateTime)
        putOrRemove("v.mode360", videoMetadata.stereoMode.toString())

        // Custom attributes of the previous video are dropped. Keys are gathered first and removed
        // afterwards, because removing entries while iterating the map's key set would throw
        // ConcurrentModificationException.
        val keys = ArrayList<String>()
        for (key in this.tags.keys) {
            if (key.startsWith("v.customAttributes.")) keys.add(key)
        }
        for (i in keys) {
            this.remove(i)
        }
    }

    fun remove(tag:String?) {
        if (tag.isNullOrEmpty()) return
        if (this.tags.containsKey(tag)) this.tags.remove(tag)
    }

    fun addDefaultTags() {
        // Clears every tag first, including counters and caller-set values, then adds a fresh
        // session ID.
        this.tags.clear()
        this.putString("p.platform", "Android")
        this.putString("p.device", DeviceUtils.getDeviceType(this.context!!))
        this.putString("p.density", DeviceUtils.getDensityQualifier(this.context!!))
        this.putString("Run.SessionID", UUID.randomUUID().toString())
        // Evaluated on each read: a random integer from 0 to 1,000,000, and the current time in
        // rounded seconds and in milliseconds.
        this.putValue("Run.Random", RandomTagValue())
        this.putValue("Run.Time", TimeSecondsTagValue())
        this.putValue("Run.TimeMillis", TimeMillisTagValue())
        this.putValue("P.currentTemplate", object : TagValue {
            override fun getValue(): String {
                var orientation = "mobilePortrait"
                // Read on each resolve, so it follows rotation. Any orientation other than
                // portrait, undefined included, counts as landscape.
                if (context!!.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) orientation = "mobileLandscape"
                return orientation
            }
        })
    }

    inner class StringTagValue(private var value:String?): TagValue {
        override fun getValue(): String {
            // A null stored value resolves to an empty string, not to the placeholder's default.
            return this.value ?: ""
        }

        fun getStoredValue():String? {
            return this.value
        }

        fun setValue(value:String?) {
            this.value = value
        }
    }

    private fun replacePlaceholder(str:String, placeholder:String, value:String): String {
        var targetStr = str
        // The placeholder is matched literally, and only the first match is replaced, so repeated
        // placeholders are filled one per loop pass.
        var regEx = Pattern.quote(placeholder)
        val token = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE)
        // quoteReplacement keeps $ and \ in the value literal. Because placeholders are filled one
        // at a time, "{counter(1;0;3)}-{counter(1;0;3)}" becomes "0-1".
        targetStr = token.matcher(str).replaceFirst(Matcher.quoteReplacement(value))

        return targetStr
    }

    private fun resolve(str:String?, map:Map<String, TagValue>):String {
        // Null gives an empty string, and a blank string is returned unchanged.
        if (str == null || str.isNullOrBlank()) return str ?: ""
        var output:String = str
        val placeholders = this.extractPlaceholders(str)
        if (placeholders.isEmpty()) return output
        for(placeholder in placeholders) {
            val key = placeholder.substring(1, placeholder.length-1)
            val counter = this.getCounter(key)
            if (counter != null) {
                val counterValue = counter.getValue()
                output = this.replacePlaceholder(output, placeholder, counterValue)
            }
            else {
                val name = extractName(key)
                val format = extractKey(key)
                val default = extractDefault(key)
                // Lookup uses only the name; the format and default play no part in the match.
                val pair = map[name]
                if (pair == null) output = this.replacePlaceholder(output, placeholder, default)
                else {
                    try {
                        var value:String
                        // Format "n" inserts the raw value, otherwise it is URL-encoded
                        if (!format.isNullOrEmpty() && format.lowercase(Locale.getDefault()) == "n") value = pair.getValue()
                        else {
                            value = URLEncoder.encode(pair.getValue(), "UTF-8")
                            // URLEncoder turns spaces into "+" and has already encoded a literal
                            // "+" as "%2B", so this changes only spaces to %20: "a b+c" ends as
                            // "a%20b%2Bc".
                            value = Pattern.compile("\\+").matcher(value).replaceAll("%20")
                        }
                        output = this.replacePlaceholder(output, placeholder, value)
                    }
                    catch (e:Exception) {
                        // Any exception from the tag's getValue or from encoding inserts the
                        // default instead.
                        output = this.replacePlaceholder(output, placeholder, default)
                    }
                }
            }
        }
        return output
    }

    fun resolve(str:String?):String {
        return resolve(str, this.tags)
    }

    fun resolveWithOverride(str:String, tag:String, value:String?):String {
        val mapTmp = TreeMap<String, TagValue>(String.CASE_INSENSITIVE_ORDER)
        // The copy holds the same value objects and only the overriding entry is new, so the
        // stored tags stay unchanged.
        mapTmp.putAll(this.tags)
        // A null value resolves to an empty string rather than the default, because the entry
        // exists.
        mapTmp[tag] = StringTagValue(value)

        val resolved = resolve(str, mapTmp)
        mapTmp.clear()

        return resolved
    }


    fun resolveWithMap(str: String, map: Map<String, String>): String {
        val mapTmp = TreeMap<String, TagValue>(String.CASE_INSENSITIVE_ORDER)
        mapTmp.putAll(this.tags)

        // Entries from map win over stored tags with the same name, whatever its case.
        for ((tag, value) in map) mapTmp[tag] = StringTagValue(value)

        val resolved = resolve(str, mapTmp)
        mapTmp.clear()

        return resolved
    }

    fun getStringValues(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        val keys = HashMap<String, TagValue>()
        keys.putAll(this.tags)

        for (key in keys.keys) {
            val tag = this.tags[key]
            // Only StringTagValue entries are exported. Live values such as Run.Time,
            // P.currentTemplate and counters are left out, and a null string comes back as "".
            if (tag == null || tag is CounterTag) continue
            if (tag is StringTagValue) map[key] = tag.getValue()
        }
        return map
    }
}
