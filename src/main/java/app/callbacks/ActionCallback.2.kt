// Members of ActionCallback (an R8-merged callback group) that run copied library internals: media3's cues and
// errors, IMA's content progress, an ML model download, Firebase Messaging's registration and task continuations.
// Nothing in the app constructs ActionCallback for them, and the libraries in the build do that work themselves.
// ActionCallback.kt keeps what the app calls.
package app.callbacks
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.PlaybackAnalyticsListener
import app.dispatch.EventDispatcher
import app.download.DownloadTask
import app.loaderror.FailureListener
import app.messaging.MessagingIntents
import app.messaging.RegistrationRpc
import app.ml.Model
import app.ml.ModelFiles
import app.ml.ModelManager
import app.ml.Tensor
import app.mlrules.RuleFileCallback
import app.playerutil.ListenerRegistry.BooleanListener
import app.playerutil.ValueConsumer
import app.safety.CrashGuard
import app.subtitle.CueGroup
import app.tasks.PendingTask
import app.tasks.TaskCompleteListener
import app.tasks.TaskContinuation
import app.text.CueRenderer
import com.renrovo.diva.media3.common.y_2.c_2
import com.renrovo.divamobilelib.services.AlertsProvider
import com.renrovo.divamobilelib.services.BasicExoPlayer
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import okhttp3.Response as F_2
import org.json.JSONArray
import org.json.JSONObject
/**
 * p holds one captured value and kind picks the behaviour where one interface method serves
 * several callers. Each override casts p to the type its caller supplies, so a mismatched p throws
 * ClassCastException at the cast. Only invoke and then read kind.
 */
class ActionCallback(val p: Any, val kind: Int) : BooleanListener, ValueConsumer,
    com.renrovo.divacorelib.utils.v_2.d_2, ContentProgressProvider, DownloadTask.Callback, EventDispatcher.Action,
    TaskContinuation, TaskCompleteListener, androidx.activity.result.ActivityResultCallback<Any?>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The parameter p shadows the field, hence this.p. The cue group received is forwarded to the
     * CueRenderer.Output held in the field.
     */
    override fun accept(p: Any?) {
        val observer = p as CueGroup
        (this.p as CueRenderer.Output).onCues(observer)
    }

    /**
     * Kind 0 passes the PlayerHolder's playerError to the listener's onPlayerError. Every other
     * kind treats the argument as a PlaybackAnalyticsListener and reports a DRM session release
     * with the EventInfo held in p.
     */
    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val listener = p as c_2
                listener.onPlayerError((this.p as PlayerHolder).playerError)
            }
            else -> {
                val listener = p as PlaybackAnalyticsListener
                listener.onDrmSessionReleased(this.p as PlaybackAnalyticsListener.EventInfo)
            }
        }
    }

    /**
     * A swipe-to-refresh runs the function held in p, and its result is discarded.
     */
    override fun onRefresh() {
        val r = p as Function0<*>
        r.invoke()
    }

    /**
     * Despite its name, the argument is the FailureListener, and it receives the Exception held in
     * p.
     */
    override fun dispatchTo(isChecked: Any?) {
        val p = p as Exception
        (isChecked as FailureListener).onFailure(p)
    }

    /**
     * Parses the downloaded file into named tensors, renames them through Model.weightKeyMapping,
     * builds a Model, then gives each task handler in p its rule file through RuleFileCallback. If
     * any stage fails, the model stays null and no handler is called.
     */
    override fun onDownloaded(file: File) {
        @Suppress("UNCHECKED_CAST") val slaves = p as List<ModelManager.TaskHandler>

        // Layout: little-endian header length, JSON header of tensor shapes, then the float data.
        var weights: HashMap<String, Tensor>? = null
        // While CrashGuard reports ModelFiles as disabled, parsing is skipped and weights stays
        // null.
        if (!CrashGuard.isDisabled(ModelFiles::class.java)) {
            try {
                val stream: InputStream = FileInputStream(file)
                // available() is taken as the file's length, and the whole file is read into
                // memory at once.
                val available = stream.available()
                val dataStream = DataInputStream(stream)
                val bytes = ByteArray(available)
                dataStream.readFully(bytes)
                dataStream.close()
                // A file shorter than the 4-byte length prefix, or shorter than the prefix plus
                // the header, yields no weights. For example, a header length of 20 puts the float
                // data at offset 24 and needs at least 24 bytes.
                if (available >= 4) {
                    val headerBuffer = ByteBuffer.wrap(bytes, 0, 4)
                    headerBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    val headerLength = headerBuffer.getInt()
                    var offset = headerLength + 4
                    if (available >= offset) {
                        val header = JSONObject(String(bytes, 4, headerLength, Charsets.UTF_8))
                        val names: JSONArray = header.names()
                        val count = names.length()
                        val keys = arrayOfNulls<String>(count)
                        for (i in 0 until count) {
                            keys[i] = names.getString(i)
                        }
                        // Sorting the keys makes tensors read in alphabetical order, and that
                        // order fixes where each tensor's data starts, so the file's data must
                        // follow the same order.
                        if (count > 1) {
                            Arrays.sort(keys)
                        }
                        val parsed = HashMap<String, Tensor>()
                        var complete = true
                        for (key in keys) {
                            if (key == null) {
                                continue
                            }
                            val shapeArray: JSONArray = header.getJSONArray(key)
                            val shape = IntArray(shapeArray.length())
                            var size = 1
                            for (i in shape.indices) {
                                shape[i] = shapeArray.getInt(i)
                                size *= shape[i]
                            }
                            // Each float takes 4 bytes. For example, shape [2, 3] gives size 6 and
                            // 24 bytes, so the next tensor starts 24 bytes later.
                            val byteCount = size * 4
                            val end = offset + byteCount
                            // A tensor that runs past the end of the file discards everything
                            // parsed so far, not just that tensor.
                            if (end > available) {
                                complete = false
                                break
                            }
                            val dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount)
                            dataBuffer.order(ByteOrder.LITTLE_ENDIAN)
                            val tensor = Tensor(shape)
                            dataBuffer.asFloatBuffer().get(tensor.data, 0, size)
                            parsed[key] = tensor
                            offset = end
                        }
                        if (complete) {
                            weights = parsed
                        }
                    }
                }
            } catch (e: Exception) {
                // unreadable or malformed file: no weights
            } catch (e: Throwable) {
                // Exceptions are swallowed by the catch above. Any other Throwable, such as an
                // Error, is passed to CrashGuard under ModelFiles and leaves weights null.
                CrashGuard.handleThrowable(ModelFiles::class.java, e)
            }
        }

        var renamedWeights: HashMap<String, Tensor>? = null
        if (weights != null) {
            // If Model is disabled or reading its key mapping throws, keyMapping is null, and the
            // check below then drops the weights entirely.
            val keyMapping: Map<String, String>? = if (!CrashGuard.isDisabled(Model::class.java)) {
                try {
                    Model.weightKeyMapping
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(Model::class.java, e)
                    null
                }
            } else {
                null
            }
            val renamed = HashMap<String, Tensor>()
            var complete = true
            for ((name, tensor) in weights) {
                var key: String = name
                // A name missing from the mapping keeps its own name. A name mapped to null stops
                // the renaming and leaves renamedWeights null. When two names map to the same key,
                // the later one in iteration order wins.
                if (keyMapping != null && keyMapping.containsKey(name)) {
                    val mappedKey = keyMapping[name]
                    if (mappedKey == null) {
                        complete = false
                        break
                    }
                    key = mappedKey
                }
                renamed[key] = tensor
            }
            // The renamed weights are kept only when a mapping was available and every mapped name
            // resolved.
            if (complete && keyMapping != null) {
                renamedWeights = renamed
            }
        }

        var model: Model? = null
        if (renamedWeights != null) {
            // If the Model constructor throws an Exception, model stays null and no handler is
            // notified.
            model = try {
                Model(renamedWeights)
            } catch (e: Exception) {
                null
            }
        }

        if (model != null) {
            for (slave in slaves) {
                // The file name joins the use case and the version. For example, useCase a and
                // versionId 2 give a_2_rule in the model directory.
                val fileName = "${slave.useCase}_${slave.versionId}_rule"
                val callback = RuleFileCallback(slave, model)
                val ruleFile = File(ModelFiles.getModelDirectory(), fileName)
                val ruleUrl = slave.ruleUrl
                // A handler with a rule URL and no local copy downloads the file, and its callback
                // runs when the download finishes. Otherwise the callback runs now with the local
                // file, even when there is no URL and the file is absent.
                if (ruleUrl != null && !ruleFile.exists()) {
                    DownloadTask(ruleUrl, ruleFile, callback).execute()
                    continue
                }
                callback.onDownloaded(ruleFile)
            }
        }
    }

    /**
     * The content progress returned to IMA is whatever BasicExoPlayer.D returns for the player
     * held in p.
     */
    override fun getContentProgress(): VideoProgressUpdate {
        return BasicExoPlayer.D(p as BasicExoPlayer)

    }

    @Throws(IOException::class)
    override fun then(task: PendingTask): String? {
        // Kind 7 only counts down the latch in p, which releases a thread waiting on it, and
        // returns null. Other kinds read a registration answer from the task's Bundle.
        when (kind) {
            7 -> {
                val p = p as CountDownLatch
                p.countDown()
            }
            else -> {
                p as RegistrationRpc
                // A null task result means no answer came, and it is reported as
                // SERVICE_NOT_AVAILABLE.
                val bundle = task.result() as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
                var string = bundle.getString("registration_id")
                // The keys are checked in this order. registration_id is returned if present, else
                // the value of unregistered. Otherwise an error of RST becomes INSTANCE_ID_RESET
                // and any other error string is thrown as its own message. A bundle with none of
                // these is logged with a stack trace and reported as SERVICE_NOT_AVAILABLE.
                if (string == null) {
                    string = bundle.getString("unregistered")
                    if (string == null) {
                        val error = bundle.getString("error")
                        if ("RST" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                return string
            }
        }
        // Reached only from kind 7.
        return null
    }

    /**
     * When the task completes, the Intent held in p is handed to MessagingIntents.finish.
     */
    override fun onComplete(task: PendingTask) {
        MessagingIntents.finish(p as Intent)

    }
    /**
     * Forwards the IOException, the response and the string to AlertsProvider.b together with the
     * provider held in p.
     */
    override fun d(e: IOException, f_: F_2, s: String) {
        AlertsProvider.b(p as AlertsProvider, e, f_, s)
    }

}
