// Members of DispatchCallback (an R8-merged callback group) that run copied library internals: media3's codec
// scoring, subtitle buffer and errors, datatransport's event storage and the billing connection. Nothing in the app
// constructs DispatchCallback for them; DispatchCallback.kt keeps what the app calls.
package app.callbacks
import android.database.sqlite.SQLiteDatabase
import app.analytics.PlaybackAnalyticsListener
import app.billingrepo.BillingRepository
import app.billingrepo.ConnectionStateListener
import app.codec.CodecInfo
import app.codec.CodecSelector
import app.errors.BillingErrors
import app.eventstore.SyncRepository
import app.eventstore.SyncRepository.PlaybackStateListener
import app.playerutil.ListenerRegistry.BooleanListener
import app.playerutil.ValueConsumer
import app.rx.SubscribeAction
import app.rxcompletable.CompletableSource
import app.scheduler.WorkScheduler
import app.subtitle.CueEncoder
import app.subtitle.CueGroup
import app.subtitle.SubtitleBuffer
import app.sync.SyncGuard
import com.renrovo.diva.media3.common.n_2
import com.renrovo.diva.media3.common.y_2.c_2
import com.renrovo.diva.media3.exoplayer.g_2
/**
 * As in ActionCallback, p holds the captured value that each override casts to its own type. Only
 * invoke branches on kind.
 */
class DispatchCallback(val p: Any, val kind: Int) : BooleanListener, CodecSelector.ScoreProvider, ValueConsumer,
    SyncGuard.CriticalSection, PlaybackStateListener, androidx.activity.result.ActivityResultCallback<Any?>, SubscribeAction {
    override fun score(image: Any?): Int {

        @Suppress("NAME_SHADOWING") val r = p as n_2
        val a = image as CodecInfo
        val mimeType = a.mimeType
        // A codec scores 1 only when its MIME type equals r.o or the alternative CodecSelector
        // derives from r, and when isFormatSupported(false, r) holds. Otherwise it scores 0.
        val mimeTypeMatches = mimeType == r.o || mimeType == CodecSelector.alternativeMimeType(r)
        val shouldSkip = !mimeTypeMatches || !a.isFormatSupported(false, r)
        return if (shouldSkip) 0 else 1
    }

    override fun accept(p: Any?) {
        @Suppress("NAME_SHADOWING") val r = this.p as SubtitleBuffer
        @Suppress("NAME_SHADOWING") val p = p as CueGroup
        // Each cue group is encoded with its duration and appended to samples in arrival order,
        // even when it is not output.
        val sample = SubtitleBuffer.Sample(p.startTimeUs, CueEncoder.encode(p.cues, p.durationUs))
        r.samples.add(sample)
        // The sample is output while outputStartTimeUs still holds the fixed value shown, or when
        // the cue starts at or after it. Earlier cues are stored but not output.
        if (r.outputStartTimeUs == -9223372036854775807L || p.startTimeUs >= r.outputStartTimeUs) r.output(sample)
    }

    override fun apply(p: Any?): Any? {

        val eventLogger = this.p as SyncRepository
        val playBackDB = p as SQLiteDatabase
        val sqLiteDatabase = playBackDB
        // Runs against the database it receives. It deletes every dropped-event row and sets the
        // last metrics upload time to the repository clock's now, which is concatenated into the
        // SQL as a number. Returns null.
        sqLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute()
        sqLiteDatabase.compileStatement(
            "UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventLogger.clock.now()
        ).execute()
        return null
    }


    /**
     * Runs cleanUp on the WorkScheduler's event store and returns null.
     */
    override fun execute(): Any? {

        @Suppress("NAME_SHADOWING") val p = p as WorkScheduler
        val playerListener = p
        val playBackDB = playerListener.eventStore

        playBackDB.cleanUp()
        return null
    }

    override fun subscribe(p: CompletableSource.Emitter) {

        val r = this.p as BillingRepository
        // Connects through the repository's billing connection, which reports to the emitter
        // through ConnectionStateListener. With no connection, the emitter fails at once with
        // BillingErrors.NotConnected.
        r.billingConnection?.connect(ConnectionStateListener(r, p)) ?: p.onError(BillingErrors.NotConnected())
    }

    /**
     * Kind 1 sends player.I to onAvailableCommandsChanged, and kind 0 sends the PlayerHolder's
     * playerError to onPlayerErrorChanged. Other kinds report loaded DRM keys with the EventInfo
     * held in p.
     */
    override fun invoke(p: Any?) {
        return when (kind) {
            1 -> {
                val listener = p as c_2
                val player = this.p as g_2
                listener.onAvailableCommandsChanged(player.I)
            }
            0 -> {
                val listener = p as c_2
                listener.onPlayerErrorChanged((this.p as PlayerHolder).playerError)
            }
            else -> {
                val listener = p as PlaybackAnalyticsListener
                listener.onDrmKeysLoaded(this.p as PlaybackAnalyticsListener.EventInfo)
            }
        }
    }

}
