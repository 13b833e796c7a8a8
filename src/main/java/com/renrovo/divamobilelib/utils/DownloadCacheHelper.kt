/*
 * Keeps one download cache, built lazily, and a store of download requests. Requests are saved in
 * SharedPreferences as Base64 text of their Gson JSON, keyed by URL. The Gson instance uses a
 * custom adapter so that Uri fields survive the round trip. The put, get and remove methods all
 * use the same preferences file and the same encoding, so a request written by one is read back by
 * another.
 */
package com.renrovo.divamobilelib.utils

import K2.a_2
import K2.n_2
import K2.q_2

import android.content.Context
import android.net.Uri
import android.util.Base64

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

    private const val DOWNLOADS_DIR = "downloads"
    private const val CONTENT_DIR = "content"
    private const val PREFS_NAME = "download_requests_prefs_name"

    /**
     * Writes a Uri as its string form and reads it back with Uri.parse. It is registered as a
     * hierarchy adapter, so Uri subclasses use it too.
     */
    class UriTypeHierarchyAdapter : JsonDeserializer<Uri>, JsonSerializer<Uri> {

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Uri {
            return Uri.parse(json.asString)
        }

        override fun serialize(src: Uri, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(src.toString())
        }

    }

    private val gson = GsonBuilder()
        .registerTypeHierarchyAdapter(Uri::class.java, UriTypeHierarchyAdapter())
        .create()

    private var cache: a_2? = null
    /**
     * The cache is built on the first call and then reused. Later calls return the same instance
     * whatever context they pass.
     */
    fun getDownloadCache(context: Context): a_2 {
        if (cache == null) {
            val downloadContentDirectory = File(File(context.filesDir, DOWNLOADS_DIR), CONTENT_DIR)
            val databaseProvider = M1.c_2(context.applicationContext, "exoplayer_internal.db", null, 1)
            cache = q_2(downloadContentDirectory, n_2(), databaseProvider)
        }
        return cache!!
    }

    // Download requests are stored as Base64-encoded JSON, keyed by URL
    fun getDownloadRequest(context: Context, keyUrl: String?): m2.c_2? {
        // A null key returns null without opening the preferences.
        if (keyUrl == null)
            return null
        var theDownloadRequest: m2.c_2? = null
        context.getSharedPreferences(PREFS_NAME, 0).let { sharedPreferences ->
            val cachedDownloadRequest = sharedPreferences.getString(keyUrl, null)
            cachedDownloadRequest?.let {
                // Flag 0 is Base64.DEFAULT, which matches putDownloadRequest. If no entry exists
                // for the key, the result stays null.
                theDownloadRequest = gson.fromJson(
                    String(Base64.decode(it, 0)),
                    m2.c_2::class.java
                )
            }
        }
        return theDownloadRequest
    }

    fun removeDownloadRequest(context: Context, url: String) {
        val editor = context.getSharedPreferences(PREFS_NAME, 0).edit()
        editor.remove(url)
        // commit writes synchronously, so the entry is gone from disk when this returns.
        editor.commit()
    }

    fun putDownloadRequest(context: Context, url: String, downloadRequest: m2.c_2) {
        val editor = context.getSharedPreferences(PREFS_NAME, 0).edit()
        // Putting the same url again overwrites the earlier request.
        editor.putString(url, Base64.encodeToString(gson.toJson(downloadRequest).toByteArray(), 0))
        editor.commit()
    }

}
