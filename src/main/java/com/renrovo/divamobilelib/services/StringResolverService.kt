/*
 * Replaces brace-delimited tags in strings with values from one case-insensitive map of named
 * resolvers, which holds fixed strings, computed values and counters. Each tag is split into an
 * optional encoding, a name and a default, then resolved to a URL-encoded value, a raw value or
 * the default. The map is filled by reset at construction and changed by the add and remove
 * methods and by video metadata loading. Counters live in the same map and keep advancing across
 * calls until reset or dispose clears it. The resolve overloads with extra values work on a copy,
 * so those extras never persist.
 */
package com.renrovo.divamobilelib.services

import android.content.Context
import android.content.res.Configuration

import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.utils.StringUtils
import com.renrovo.divamobilelib.utils.DeviceUtils

import java.net.URLEncoder
import java.util.Locale
import java.util.TreeMap
import java.util.UUID
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The context must be non-null when the object is built, because init calls reset, which
 * dereferences it.
 */
class StringResolverService(var context: Context?) : DivaService() {

    /**
     * Used when a tag has no comma default, so an unknown "{x}" becomes "undefined".
     */
    private val defaultValue = "undefined"

    /**
     * Case-insensitive ordering means "V.ID" and "v.id" name the same entry.
     */
    private val dataResolver = TreeMap<String, Resolvable>(String.CASE_INSENSITIVE_ORDER)

    interface Resolvable {
        fun resolve(): String
    }

    inner class SimpleValue(var value: String?) : Resolvable {
        override fun resolve(): String {
            return value.orEmpty()
        }
    }

    /**
     * Counts up to maxValue and then keeps returning maxValue, so start 1 and max 3 gives 1, 2, 3,
     * 3.
     */
    inner class Counter(var value: Int, var maxValue: Int) : Resolvable {

        // Returns the current value and advances it until maxValue is reached
        private fun getAndIncr(): Int {
            val returnValue = value
            if (value != maxValue)
                ++value
            return returnValue
        }

        override fun resolve(): String {
            return getAndIncr().toString()
        }
    }

    init {
        reset()
    }

    /**
     * Returns every match including the braces, in order and with duplicates, so "{a}{a}" yields
     * two entries.
     */
    private fun getKeys(str: String?): MutableList<String> {
        val list = mutableListOf<String>()
        if (StringUtils.isNullOrEmpty(str))
            return list
        val p = Pattern.compile("\\{(.*?)\\}", Pattern.CASE_INSENSITIVE)
        val m = p.matcher(str)
        while (m.find())
            list.add(m.group())


        return list
    }

    /**
     * "n:v.title,none" keeps the part after the colon and then the part before the comma, giving
     * "v.title".
     */
    private fun getTagName(str: String): String {
        var str1 = str
        if (str1.contains(":"))
            str1 = str1.split(":").toTypedArray()[1]
        if (str1.contains(","))
            return str1.split(",").toTypedArray()[0]
        return str1
    }

    private fun getTagEncoding(str: String): String? {
        var str1: String? = null
        if (str.contains(":"))
            str1 = str.split(":").toTypedArray()[0]
        return str1
    }

    /**
     * "v.title,none" gives "none"; with no comma the "undefined" fallback is returned.
     */
    private fun getTagDefaultValue(str: String): String {
        var str1 = defaultValue
        if (str.contains(",")) {
            val parts = str.split(",").toTypedArray()
            str1 = if (parts.size <= 1) "" else parts[1]
        }

        return str1
    }

    private fun replaceInsensitive(str : String, str1 : String, str2 : String) : String {
        // The whole tag is quoted so tags, including counter(...) tags, match as
        // literal text. Case is ignored.
        val preparedKey = Pattern.quote(str1)
        val compiledPattern = Pattern.compile(preparedKey, Pattern.CASE_INSENSITIVE)
        val matcher = compiledPattern.matcher(str)
        // quoteReplacement keeps "$" and "\" in values literal, and replaceFirst handles one
        // occurrence per call, which lets repeated tags resolve separately.
        return matcher.replaceFirst(Matcher.quoteReplacement(str2))
    }

    // Tags look like {[encoding:]name[,default]}; values are URL-encoded unless the encoding is "n"
    private fun resolveString(str: String?, map: MutableMap<String, Resolvable>): String {
        if (StringUtils.isNullOrEmpty(str))
            return str.orEmpty()

        var s = str.orEmpty()
        // Keys are collected before any replacement, so text that a value inserts is not scanned
        // for further tags.
        val keys = getKeys(s)

        if (keys.size == 0)
            return str.orEmpty()

        for (key1 in keys) {
            // Strips the braces, so "{n:v.title,none}" becomes "n:v.title,none".
            val key = key1.substring (1, key1.length - 1)

            // Counter tags are checked first and bypass encoding and defaults; each occurrence
            // advances the counter once.
            var counter = getCounter(key)
            val rplValue: String
            if (counter != null) {
                rplValue = counter.resolve()
            } else {
                val tag = getTagName(key)
                val tagEncoding = getTagEncoding(key)
                rplValue = getTagDefaultValue(key)

                if (map.containsKey(tag)) {
                    counter = map[tag]
                    if (counter != null) {
                        try {
                            // Only an encoding of "n" in any case skips encoding; otherwise "a b"
                            // becomes "a%20b" because the "+" that URLEncoder produces for spaces
                            // is rewritten.
                            val value: String = if (StringUtils.isNullOrBlank(tagEncoding) || tagEncoding!!.lowercase(Locale.getDefault()) != "n")
                                URLEncoder.encode(counter.resolve(), "UTF-8").replace("\\+".toRegex(), "%20")
                            else
                                counter.resolve()

                            s = replaceInsensitive(s, key1, value)
                        } catch (e: Exception) {
                            // If resolving or encoding throws, the tag falls back to its default.
                            s = replaceInsensitive(s, key1, rplValue)
                        }
                        continue
                    }
                }
            }
            // Reached for unknown tags, including those absent from the map, and for counters.
            s = replaceInsensitive(s, key1, rplValue)
        }
        return s
    }

    // Tags like counter(id;start;max) resolve to a counter stored under the tag itself
    private fun getCounter(s: String): Resolvable? {
        val pattern = "counter\\(([0-9]+);([0-9]|[1-9][0-9]*);([0-9]|[1-9][0-9]*)\\)"
        val matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(s)
        if (!matcher.find())
            return null

        // The counter is stored in the shared map under the full tag text, even when resolveString
        // runs on a temporary copy, so its state outlives the call.
        var counter = dataResolver[s]
        if (counter == null) {
            val value = Integer.parseInt(matcher.group(2))
            val maxValue = Integer.parseInt(matcher.group(3))
            counter = Counter(value, maxValue)
            dataResolver[s] = counter
        }

        return counter
    }

    /**
     * A null value removes the key, so absent metadata clears earlier values rather than leaving
     * them behind.
     */
    private fun loadVideoMetadataSingleParam(k: String, v: String?) {
        if (StringUtils.isNullOrBlank(k))
            return

        if (v == null)
            removeParam(k)
        else
            addParam(k, v)
    }

    fun resolve(str: String?): String {
        return resolveString(str, dataResolver)
    }

    /**
     * Copies the shared map and adds one extra value, so the extra shadows a stored entry of the
     * same name only for this call.
     */
    fun resolve(str: String, tag: String, value: String?): String {
        val tempMap = TreeMap<String, Resolvable>(String.CASE_INSENSITIVE_ORDER)
        tempMap.putAll(dataResolver)
        tempMap[tag] = SimpleValue(value)
        val s = resolveString(str, tempMap)
        tempMap.clear()
        return s
    }

    fun resolve(str: String, map: Map<String, String>): String {
        val tempMap = TreeMap<String, Resolvable>(String.CASE_INSENSITIVE_ORDER)
        tempMap.putAll(dataResolver)
        for ((key, value) in map)
            tempMap[key] = SimpleValue(value)

        val str1 = resolveString(str, tempMap)
        tempMap.clear()
        return str1
    }

    fun addParam(tag: String, v: String?) {
        if (StringUtils.isNullOrBlank(tag))
            return

        dataResolver[tag] = SimpleValue(v)
    }

    fun addLambda(tag: String, r : Resolvable) {
        if (StringUtils.isNullOrBlank(tag))
            return
        dataResolver[tag] = r
    }

    /**
     * Stored with a "Settings." prefix, so it is referenced as "{Settings.k}".
     */
    fun addCSParam(k: String?, v: String?) {
        if (StringUtils.isNullOrBlank(k))
            return

        dataResolver["Settings.$k"] = SimpleValue(v)
    }

    fun removeParam(k: String?) {
        if (StringUtils.isNullOrBlank(k))
            return

        if (dataResolver.containsKey(k!!))
            dataResolver.remove(k)
    }

    /**
     * Clears everything, counters included, and then restores the built-in entries with a new
     * random session identifier.
     */
    fun reset() {
        dataResolver.clear()
        addParam("diva.MajorVersion", "5")
        addParam("diva.MinorVersion", "7")
        addParam("diva.PatchVersion", "2")
        addParam("p.platform", "Android")
        addParam("p.device", DeviceUtils.getDevice(context!!))
        addParam("p.density", DeviceUtils.getDensity(context!!))
        addParam("Run.SessionID", UUID.randomUUID().toString())
        // The lambdas are evaluated at each resolution, so time, random number and orientation are
        // current whenever a string is resolved.
        addLambda("Run.Random", object : Resolvable {
            override fun resolve() : String =
                (Math.round(Math.random() * 1000000)).toString()
        })
        addLambda("Run.Time", object : Resolvable {
            override fun resolve() : String =
                (Math.round(System.currentTimeMillis() / 1000.0)).toString()
        })
        addLambda("Run.TimeMillis", object : Resolvable {
            override fun resolve() : String =
                System.currentTimeMillis().toString()
        })
        addLambda("P.currentTemplate", object : Resolvable {
            override fun resolve(): String {
                return if ( context!!.getResources().configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                    "mobilePortrait"
                else
                    "mobileLandscape"
            }
        })
    }

    override fun dispose() {
        dataResolver.clear()
        super.dispose()
    }

    fun loadParamsFromVideoMetadata(videoMetadata: VideoMetadataClean) {
        loadVideoMetadataSingleParam("v.id", videoMetadata.videoId)
        loadVideoMetadataSingleParam("v.title", videoMetadata.title)
        loadVideoMetadataSingleParam("v.eventid", videoMetadata.eventId)
        loadVideoMetadataSingleParam("v.assetstate", videoMetadata.assetState.toString())
        loadVideoMetadataSingleParam("v.timeCodeIn", videoMetadata.programDateTime)
        loadVideoMetadataSingleParam("v.mode360", videoMetadata.stereoMode.toString())

        // Keys are gathered first and removed afterwards, because removing from a TreeMap while
        // iterating its key set would fail.
        val customAttributeKeysToRemove = ArrayList<String>()
        for (key in dataResolver.keys) {
            if (key.startsWith("v.customAttributes."))
                customAttributeKeysToRemove.add(key)
        }
        for(key in customAttributeKeysToRemove)
            removeParam(key)
    }

    fun fromMap(map: HashMap<String, Any>) {
        for (key in map.keys) {
            val value = map[key]
            if (value is String)
                addParam(key, value)
        }
    }

    /**
     * Exports only SimpleValue entries, so counters and lambdas such as the time and random values
     * are left out.
     */
    fun toMap(): HashMap<String, Any> {

        val map = HashMap<String, Any>()

        val tempMap = HashMap<String, Resolvable>()
        tempMap.putAll(dataResolver)

        for (key in tempMap.keys) {
            val value = dataResolver[key]
            if (value is Counter)
                continue
            if (value is SimpleValue) {
                map[key] = value.resolve()
            }
        }

        return map
    }

    /**
     * True whenever any brace pair is present, even if its name is unknown.
     */
    fun isKeyPresent(str : String) : Boolean {
        val keys = getKeys(str)
        return keys.size > 0
    }
}
