/*
 * Keeps one process-wide download cache and saves download requests in private shared preferences,
 * keyed by a caller-supplied string. The cache is built lazily under filesDir/downloads/content
 * with a no-op evictor, so nothing is evicted automatically. Gson turns each request into JSON,
 * with a custom adapter writing every Uri as its string form. The JSON is Base64-encoded before it
 * is saved, and reading reverses both steps.
 */
package com.renrovo.divacorelib.player

import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.media3.exoplayer.offline.DownloadRequest
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.io.File
import java.lang.reflect.Type

object DownloadCacheHelper {
    private const val contentDirName = "content"
    private const val downloadsDirName = "downloads"
    private const val prefsName = "download_requests_prefs_name"

    private var downloadCache: Cache? = null

    private val gson = GsonBuilder().also {
        it.registerTypeHierarchyAdapter(Uri::class.java, UriTypeHierarchyAdapter())
    }.create()

    fun getDownloadCache(context: Context): Cache {
        // The cache is built on the first call. Later calls return that same instance and ignore
        // the context passed in.
        if (downloadCache == null) {
            val downloadsDir = File(context.filesDir, downloadsDirName)
            val contentDir = File(downloadsDir, contentDirName)
            downloadCache = SimpleCache(
                contentDir,
                NoOpCacheEvictor(),
                StandaloneDatabaseProvider(context.applicationContext)
            )
        }

        return downloadCache!!
    }

    /**
     * Returns null for a null id or a missing key. A stored value is Base64-decoded to UTF-8 JSON
     * and parsed back using the Uri adapter.
     */
    fun getDownloadRequest(context: Context, id: String?): DownloadRequest? {
        id ?: return null

        val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

        return preferences.getString(id, null)?.let {
            val decoded = Base64.decode(it, Base64.DEFAULT)
            gson.fromJson(String(decoded, Charsets.UTF_8), DownloadRequest::class.java)
        }
    }

    fun removeDownloadRequest(context: Context, url: String) {
        val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        preferences.edit().remove(url).commit()
    }

    fun putDownloadRequest(context: Context, url: String, downloadRequest: DownloadRequest) {
        val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val encoded = Base64.encodeToString(
            gson.toJson(downloadRequest).toByteArray(Charsets.UTF_8),
            Base64.DEFAULT
        )
        // commit() writes synchronously, so the request is stored by the time this returns.
        preferences.edit().putString(url, encoded).commit()
    }

    /**
     * Registered for the type hierarchy, so Uri subclasses are also written and read as plain
     * strings.
     */
    class UriTypeHierarchyAdapter : JsonDeserializer<Uri>, JsonSerializer<Uri> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Uri {
            return Uri.parse(json.asString)
        }

        override fun serialize(src: Uri, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(src.toString())
        }
    }
}
