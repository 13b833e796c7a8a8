/*
 * Runs on the observer's executor. It reads the music stream volume, scales it to 0..1 and, only
 * when the value differs from the last reading, posts a task to the observer's handler. That task
 * stores the volume in the VolumeStore and calls setDeviceVolume on the web view of every
 * registered item.
 */
package audio.volume;

import android.media.AudioManager;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Iterator;

import session.ViewTrackable;
import tracker.DefaultRegistry;
import tracker.VolumeStore;
import tracker.WebViewBridge;
import webview.WebViewHolder;

public final class VolumeUpdater implements Runnable {

    public final VolumeObserver host;

    public VolumeUpdater(VolumeObserver observer) {
        host = observer;
    }

    @Override
    public void run() {
        float volumeNorm;
        VolumeObserver vo = host;
        AudioManager audioManager = vo.audioManager;
        // Cleared before the read so that a change arriving during this run queues another read.
        host.pending.set(false);
        int stream = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Example: level 7 of a maximum of 15 gives 0.4667; a zero maximum or zero level gives 0,
        // which also avoids dividing by zero.
        volumeNorm = streamMaxVolume > 0 && stream > 0 ? (float) stream / (float) streamMaxVolume : 0.0f;
        // Clamps to 1 should the level ever exceed the reported maximum.
        volumeNorm = volumeNorm > 1.0f ? 1.0f : volumeNorm;

        // Swaps and compares in one step, so two equal readings in a row post nothing.
        if (host.lastVolume.getAndSet(volumeNorm) != volumeNorm) {
            final float newVolume = volumeNorm;
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The cast assumes the observer was built with a VolumeStore, as its
                    // constructor requires.
                    VolumeStore store = (VolumeStore) host.callback;
                    store.volume = newVolume;
                    // Falls back to the shared default registry when the store has none yet, and
                    // keeps it for later updates.
                    if (store.registry == null) {
                        store.registry = DefaultRegistry.INSTANCE;
                    }
                    Iterator<ViewTrackable> it = Collections.unmodifiableCollection(store.registry.items).iterator();
                    while (it.hasNext()) {
                        WebViewHolder holder = ((ViewTrackable) it.next()).holder;
                        WebViewBridge bridge = WebViewBridge.INSTANCE;
                        WebView view = holder.getWebView();
                        // Passes the new volume and the holder's web view id as the two arguments.
                        bridge.callMethod(view, "setDeviceVolume", new Object[] {newVolume, holder.webViewId});
                    }
                }
            });
        }
    }
}
