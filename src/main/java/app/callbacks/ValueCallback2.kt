/*
 * One wrapper around a single stored value serves several unrelated callback interfaces, and each
 * method casts that value to the type its interface needs. A given instance therefore works only
 * for the interface it was built for, and any other call fails with a ClassCastException.
 */
package app.callbacks

import app.billing.BillingResultListener
import app.config.FetchInput
import app.drm.DrmEvents
import app.media.MediaItemInfo
import app.playerutil.ListenerRegistry.BooleanListener
import app.playerutil.ValueConsumer
import app.rx.ValueObservable
import app.rxsingle.ValueSource
import app.tasks.PendingTask
import app.tasks.PendingTasks
import app.tasks.TaskSuccessMapper
import app.textparse.StyleMatcher
import app.textparse.StyleRule
import com.renrovo.diva.media3.common.y_2.c_2
import com.renrovo.diva.media3.exoplayer.i_2.e_2

class ValueCallback2(val value: Any) : BooleanListener, e_2, ValueConsumer, StyleMatcher.Scorer, TaskSuccessMapper,
    BillingResultListener {
    override fun score(p0: Any?): Int {
        val item = value as MediaItemInfo
        val rule = p0 as StyleRule
        val res = try {
            // Scores 1 when the rule matches the item and 0 when it does not; the catch below
            // turns a MatchException into -1.
            if (rule.matches(item)) 1 else 0
        } catch (e: StyleMatcher.MatchException) {
            -1
        }
        return res
    }


    override fun map(p0: Any?): PendingTask {
        p0 as FetchInput
        return PendingTasks.completed(value as com.google.firebase.remoteconfig.internal.a_2.a_3)
    }

    override fun onResult(result: com.android.billingclient.api.a_2) {
        val emitter = value as ValueObservable
        // A code of 0 emits true, and any other value emits false.
        val isOk = result.a == 0
        (emitter as ValueSource.Emitter).emit(isOk)
    }

    override fun accept(t: Any?) {
        val emitter = value as Throwable
        (t as DrmEvents.Listener).onError(emitter as Exception)
    }

    override fun invoke(p1: Any?) {
        val listener = value as PlayerHolder
        (p1 as c_2).onPlaybackParametersChanged(listener.playbackParameters)
    }
}
