/*
 * Adapts a single untyped target to several callback interfaces, and each callback casts the
 * target to the type it needs before acting. Timed events write captions to the extractor's
 * outputs, billing results complete a single-value emitter, and the mapper turns a failed config
 * fetch into a cached or fallback config. The cast happens on every call, so a target of the wrong
 * type fails only when that callback runs.
 */
package app.dispatch4

import api.ConfigRepositoryImpl
import buffer.DataBuffer
import captions.CaptionWriter
import com.android.billingclient.api.a_2
import conversion.Converter
import emitters.ResultEmitter
import extractor.TrackExtractor
import functions.Mapper
import listener.ResultListener
import logging.AppLog
import queue.TimedQueue
import single.CallableSingle
import versioning.AppVersion

internal class TaskAdapter(private val target: Any) : ParamSource, ResultListener, TimedQueue.Consumer, Mapper, Converter {
    constructor(target: Any, variant: Int) : this(target)

    override fun onEvent(eventTime: Long, event: DataBuffer) {
        CaptionWriter.write(eventTime, event, (this.target as TrackExtractor).captionOutputs)
    }

    override fun getTarget(request: SourceRequest): Any {
        return target
    }

    override fun onResult(billingResult: a_2) {
        // The emitter gets true only when the result code is 0; any other code still completes it
        // as a success, with false.
        val emitter = this.target as ResultEmitter
        (emitter as CallableSingle.Emitter).onSuccess(billingResult.a == 0)
    }

    override fun apply(t: Any): Any? {
        val repository = this.target as ConfigRepositoryImpl
        val error = t as Throwable
        // A throwable without a message is logged as an empty string.
        AppLog.e("curl", error.message ?: "")
        val cache = repository.configCache
        // The stored version code is read from preferences once and then kept in memory.
        if (cache.successVersionCode == null) {
            cache.successVersionCode = cache.preferences.getInt("success_version_code", Int.MIN_VALUE)
        }
        // With nothing stored, Int.MIN_VALUE makes the check below false for every real version
        // code, so the fallback source is used.
        val successVersionCode = cache.successVersionCode ?: Int.MIN_VALUE
        val versionCode = AppVersion.getVersionCode(repository.context)
        // The cached config is only used if it was stored by this or a newer app version.
        return if (cache.getCachedConfig() != null && versionCode <= successVersionCode) cache.getCachedConfig() else repository.fallbackSource.getConfig()
    }
}
