/*
 * Turns content-change notifications into volume reads on one background thread. The pending flag
 * coalesces bursts: only the first change after a read submits a VolumeUpdater, which clears the
 * flag as it starts. The updater compares its reading with lastVolume and, on a change, posts the
 * result back through handler to callback.
 */
package audio.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.google.android.gms.internal.measurement.z2_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import tracker.VolumeStore;

public final class VolumeObserver extends ContentObserver {

    public final Handler handler;
    public final Context context;
    public final AudioManager audioManager;
    public final z2_2 settings;
    public final VolumeChangeListener callback;
    /**
     * Starts at -1, which no reading in 0..1 equals, so the first read always counts as a change.
     */
    public final AtomicReference<Float> lastVolume = new AtomicReference<>(Float.valueOf(-1.0f));
    public final AtomicBoolean pending = new AtomicBoolean(false);
    /**
     * A single thread runs the updaters one after another, so two reads never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public VolumeObserver(Handler handler, Context context, z2_2 settings, VolumeStore callback) {
        super(handler);
        this.handler = handler;
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        // getAndSet returns the previous value; if a read is already queued, this change is
        // dropped because that read will see it.
        if (pending.getAndSet(true)) return;
        VolumeUpdater task = new VolumeUpdater(this);
        executor.submit(task);
    }
}
