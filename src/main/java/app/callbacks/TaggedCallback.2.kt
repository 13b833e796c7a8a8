// Members of TaggedCallback (an R8-merged callback group) that run copied library internals (datatransport's upload
// and event store, Firebase Remote Config, media3, the player SDK's tasks), and its calendar tabs kind (TYPE_CALENDAR),
// which reads CalendarFragment's viewModel.tabsState, a member of another generation of the calendar screen that the
// CalendarFragment in the build lacks. Nothing in the app constructs TaggedCallback for any of them; TaggedCallback.kt
// keeps what the app calls.
package app.callbacks

import Q1.X_2
import android.database.Cursor
import android.util.Log
import com.renrovo.divamobilelib.services.PushEngine.PushCollection
import com.google.android.datatransport.cct.CctTransportBackend
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.abt.AbtException
import com.google.firebase.encoders.EncodingException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.jalleria.calendar.CalendarFragment
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import app.category.AlbumEntity
import app.favorites.FavoritesRepository
import app.favorites.data.StoryRef
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.json.JSONException

/**
 * One class implements every listed callback interface, and each override casts target to the type
 * its own work expects. An instance therefore only works for the calls that match its kind, and a
 * wrong pairing fails with ClassCastException. apply and e switch on kind, onConfigureTab acts
 * only for TYPE_CALENDAR, and d, h, invoke and then ignore kind.
 */
class TaggedCallback(val target: Any?, val kind: Int) :
    K1.p_2.a_2<Any?>,
    K1.p_2.b_2<Any?>,
    com.renrovo.divacorelib.utils.v_2.d_2,
    SQLiteEventStore.Function<Any?, Any?>,
    w4.d_2.b_2,
    TabLayoutMediator.TabConfigurationStrategy,
    Continuation<Any?, Any?>,
    q.a_2<Any?, Any?> {

    /**
     * For TYPE_CCT_TRANSPORT_BACKEND, apply makes one POST and returns an HttpResponse. For
     * TYPE_EVENT_METADATA it fills the target map from the cursor and returns null. Every other
     * kind treats target as a FavoritesRepository and returns the parsed favourites.
     */
    override fun apply(o: Any?): Any? {
        when (kind) {
            TYPE_CCT_TRANSPORT_BACKEND -> {
                val backend = target as CctTransportBackend
                val request = o as CctTransportBackend.HttpRequest
                val url = request.url
                val tag = Logging.getTag("CctTransportBackend")
                if (Log.isLoggable(tag, Log.INFO)) {
                    Log.i(tag, String.format("Making request to: %s", url))
                }
                // The connect timeout is fixed at 30 seconds while the read timeout comes from the
                // backend. Redirects are not followed, so 301, 302 and 307 are handed back to the
                // caller with their Location instead.
                val connection = request.url.openConnection() as HttpURLConnection
                connection.connectTimeout = 30000
                connection.readTimeout = backend.readTimeout
                connection.doOutput = true
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/")
                // The body is gzip-compressed JSON, and these headers declare it as such; the
                // client also says it accepts a gzip response.
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                val apiKey = request.apiKey
                // The API key header is sent only when the request carries a key.
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                try {
                    // The inner use closes the GZIPOutputStream, which writes its trailer, before
                    // the outer use closes the connection's stream.
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            // Writes the request body as JSON into the gzip stream
                            val encoderConfig = backend.dataEncoder.a
                            val writer = BufferedWriter(OutputStreamWriter(stream))
                            val encoderContext = t7.f_2(
                                writer,
                                encoderConfig.a,
                                encoderConfig.b,
                                encoderConfig.c,
                                encoderConfig.d,
                            )
                            encoderContext.g(request.requestBody)
                            encoderContext.i()
                            // The writer wrapped around the gzip stream is never closed itself, so
                            // buffered JSON has to be flushed here, before the gzip stream closes,
                            // or it would not reach the body.
                            encoderContext.b.flush()
                        }
                    }
                } catch (e: ConnectException) {
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return CctTransportBackend.HttpResponse(500, null, 0L)
                } catch (e: UnknownHostException) {
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return CctTransportBackend.HttpResponse(500, null, 0L)
                } catch (e: EncodingException) {
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return CctTransportBackend.HttpResponse(400, null, 0L)
                } catch (e: IOException) {
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return CctTransportBackend.HttpResponse(400, null, 0L)
                }
                val responseCode = connection.responseCode
                val statusTag = Logging.getTag("CctTransportBackend")
                if (Log.isLoggable(statusTag, Log.INFO)) {
                    Log.i(statusTag, String.format("Status Code: %d", responseCode))
                }
                Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
                Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
                if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                    val location = connection.getHeaderField("Location")
                    return CctTransportBackend.HttpResponse(responseCode, URL(location), 0L)
                }
                // Any other code apart from 200 is returned as it is, with no redirect URL and a
                // wait of 0.
                if (responseCode != 200) {
                    return CctTransportBackend.HttpResponse(responseCode, null, 0L)
                }
                connection.inputStream.use { inputStream ->
                    val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                        GZIPInputStream(inputStream)
                    } else {
                        inputStream
                    }
                    stream.use {
                        val nextRequestMillis =
                            LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                        return CctTransportBackend.HttpResponse(responseCode, null, nextRequestMillis)
                    }
                }
            }
            TYPE_EVENT_METADATA -> {
                // Groups the metadata rows by event id
                @Suppress("UNCHECKED_CAST")
                val metadataIndex = target as MutableMap<Long, MutableSet<SQLiteEventStore.Metadata>>
                val cursor = o as Cursor
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    var metadataSet = metadataIndex[eventId]
                    if (metadataSet == null) {
                        metadataSet = HashSet()
                        metadataIndex[eventId] = metadataSet
                    }
                    metadataSet.add(SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2)))
                }
                return null
            }
            else -> {
                // Each entry is tried first as an AlbumEntity through gson, then as a StoryEntity
                // through parseJson, and either result is marked favourite. Order is kept; for
                // example, [album, broken, story] yields [album copy, story copy].
                val repository = target as FavoritesRepository
                @Suppress("UNCHECKED_CAST")
                val entries = o as List<StoryRef>
                // Entries that can be read neither as content nor as a story are left out
                return entries.map { entry ->
                    try {
                        repository.gson.fromJson(entry.story, AlbumEntity::class.java).copy(isFavorite = true)
                    } catch (e: Exception) {
                        try {
                            (repository.parseJson(StoryEntity::class.java, entry.story) as StoryEntity).copy(isFavorite = true)
                        } catch (e: Exception) {
                            null
                        }
                    }
                }.filterNotNull()
            }
        }
    }

    /**
     * The target and the three arguments, any of which may be null, are passed unchanged to the
     * static PushCollection.c.
     */
    override fun d(e: IOException?, response: okhttp3.Response?, body: String?) {
        PushCollection.c(target as PushCollection, e, response, body)
    }

    /**
     * TYPE_PLAYER_EVENT passes target to the listener's A. Every other kind reports isPlaying as
     * true exactly when the target's a.e equals 3.
     */
    override fun e(listener: w4.C_2.a_2) {
        when (kind) {
            TYPE_PLAYER_EVENT -> listener.A(target as w4.A_2)
            else -> listener.onIsPlayingChanged((target as w4.p_2.a_2).a.e == 3)
        }
    }

    /**
     * Null data, items or title give a null tab text, and a position past the end of items throws.
     * Other kinds leave the tab untouched.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            TYPE_CALENDAR -> {
                val fragment = target as CalendarFragment
                tab.text = fragment.viewModel.tabsState.data.d()?.items?.get(position)?.title
            }
        }
    }

    /**
     * The flags are wrapped in a y_2.b_2 and passed to onEvents along with the player's f.
     */
    override fun h(o: Any?, flags: com.renrovo.diva.media3.common.k_2) {
        val player = target as com.renrovo.diva.media3.exoplayer.g_2
        val listener = o as com.renrovo.diva.media3.common.y_2.c_2
        val events = com.renrovo.diva.media3.common.y_2.b_2(flags)
        listener.onEvents(player.f, events)
    }

    override fun invoke(o: Any?) {
        val player = target as X_2
        (o as com.renrovo.diva.media3.common.y_2.c_2).onIsPlayingChanged(player.k())
    }

    /**
     * Only a successful task clears anything. The in-memory fetched container is reset to a
     * completed null task and the fetched file is deleted, each under its own object's lock. ABT
     * experiments are then replaced from the result. The method still returns true when the result
     * is null or the ABT update fails, and returns false on failure.
     */
    override fun then(task: Task<Any?>): Any? {
        val remoteConfig = target as FirebaseRemoteConfig
        val activated: Boolean
        if (task.isSuccessful) {
            // Drops the fetched configs from memory and from disk
            val fetchedCache = remoteConfig.fetchedConfigsCache
            synchronized(fetchedCache) {
                fetchedCache.cachedContainerTask = Tasks.forResult(null)
            }
            val storageClient = fetchedCache.storageClient
            synchronized(storageClient) {
                storageClient.context.deleteFile(storageClient.fileName)
            }
            if (task.result != null) {
                val abtExperiments = (task.result as ConfigContainer).abtExperiments
                val firebaseAbt = remoteConfig.firebaseAbt
                if (firebaseAbt != null) {
                    try {
                        firebaseAbt.replaceAllExperiments(FirebaseRemoteConfig.toExperimentInfoMaps(abtExperiments))
                    } catch (e: JSONException) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e)
                    } catch (e: AbtException) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e)
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
            }
            activated = true
        } else {
            activated = false
        }
        return activated
    }
    /**
     * Kinds other than these constants reach apply's FavoritesRepository branch, and the else
     * branch of e.
     */
    private companion object {
        const val TYPE_CCT_TRANSPORT_BACKEND = 3
        const val TYPE_EVENT_METADATA = 4
        const val TYPE_PLAYER_EVENT = 5
        const val TYPE_CALENDAR = 8
    }
}
