/*
 * Holds the playback state that the task classes drive for each session: content URL and metadata,
 * the merged content-info map, quality and counters, and a poll timer. All setters lock the
 * monitor. All except setContentInfo return at once while isActive is false. Changes are announced
 * through empty hooks that subclasses override. setPlaybackActive pairs start with stop: it resets
 * counters on stop and schedules a SessionTimerTask on start. cleanup cancels the timer and
 * discards the tag and content maps.
 */
package app.client;

import android.util.Log;

import api.AdPlacementType;
import api.ContentMetadata;
import api.LogConfig;
import api.SystemFactory;
import collections.MapMerger;
import core.Logger;
import model.CrossProcessLock;
import timer.TimerHandle;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused", "MismatchedQueryAndUpdateOfCollection"})
public abstract class PlayerMonitor {
    public VideoSession config;
    public Logger logger;
    public String contentUrl = null;
    public String assetName;
    public String playerId;
    public String playerName;
    public String playerType;
    public String playerVersion;

    public WeakReference<PlayerMonitor> parentRef = null;
    public Map<String, Object> contentMetadata = null;
    public HashMap contentInfo = null;
    // True between a requested start and the matching stop; setPlaybackActive refuses any request
    // that would not change it.
    public boolean playbackRequested = false;
    public PlayerInfo.ContentType playerState = PlayerInfo.ContentType.UNKNOWN;
    public boolean isLive = false;
    public int bitrate = -1;
    public double duration = -1.0;
    public double position = -1.0;
    public int bufferLength = 0;
    public int sessionId = -1;
    public int droppedFrames = 0;
    public int errorCount = 0;
    public int stallCount = 0;
    public int seekCount = 0;
    public Map<String, Object> tags = null;
    public CrossProcessLock playerError = null;
    public HashMap sessionTags = null;
    public ContentMetadata eventSink = null;
    public int lastState = -2;
    public AdPlacementType adMode = null;
    public TimerHandle pollTask;
    public HashMap adTracking;
    public boolean isActive = false;

    // Stops polling and marks the monitor inactive, so the guarded setters become no-ops. Clearing
    // each map before dropping it also empties it for anyone else holding the same map object.
    // contentMetadata, the counters and playbackRequested are left unchanged.
    public synchronized void cleanup() {
        Log.d("CONVIVA::", "cleanupPlayerMonitor: ");
        if (pollTask != null)
            pollTask.cancel();
        pollTask= null;
        isActive = false;

        if (sessionTags != null) {
            sessionTags.clear();
            sessionTags = null;
        }
        if (eventSink != null) {
            eventSink.tags.clear();
            eventSink = null;
        }
        if (contentInfo != null) {
            contentInfo.clear();
            contentInfo = null;
        }
    }

    public void onPlaybackStart() {
    }

    public void onPlaybackStop() {
    }


    // Returns a read-only view of contentMetadata, or null when none was set; callers see later
    // changes but cannot write through it.
    public final synchronized Map<String, Object> getContentInfo() {
        return contentMetadata != null ? Collections.unmodifiableMap(contentMetadata) : null;
    }

    public void onContentChanged() {

    }

    public void onContentInfoChanged() {
    }

    public void onQualityChanged() {
    }



    // Ignored while inactive. A request equal to the current value logs an error and changes
    // nothing. Going from true to false runs onPlaybackStop, cancels polling and resets state;
    // position goes to 0.0, not -1.0. Going to true runs onPlaybackStart and schedules a
    // SessionTimerTask with a delay of 1000, but only when the config is active and has a system
    // factory.
    public final synchronized void setPlaybackActive(final boolean requested) {
        if (!isActive) return;

        if (playbackRequested == requested) {
            logger.log(" Invalid attempt to report Playback requested. Did you report ended for previous playback?", LogConfig.LogLevel.ERROR);
            return;
        }

        requireActive();


        // playbackRequested still holds the old value here, and the guard above ensures it
        // differs, so this block runs only on a true-to-false change.
        if (playbackRequested) {
            onPlaybackStop();

            if (pollTask != null) {
                pollTask.cancel();
            }
            pollTask = null;

            //reset values
            playerState = PlayerInfo.ContentType.UNKNOWN;
            lastState = -2;
            droppedFrames = 0;
            errorCount = 0;
            seekCount = 0;
            stallCount = 0;
            duration = -1.0;
            bufferLength = 0;
            position = 0.0;
            isLive = false;
            bitrate = -1;
        }

        playbackRequested = requested;
        if (playbackRequested) {
            onPlaybackStart();

            // The cast requires any concrete monitor that starts playback to be an AdPlayer.
            final AdPlayer player = (AdPlayer) this;
            Runnable runnable = new SessionTimerTask(player);

            SystemFactory factory = config.active ? config.systemFactory : null;
            if (factory != null) {
                pollTask = factory.scheduler.schedule(1000, runnable);
            }
        }
    }

    public final synchronized void setPlaybackInfo(String url, Map<String, Object> tags) {
        if (!isActive) return;

        // A null URL leaves the URL and tags unchanged; the tags map is stored as passed.
        if (url == null) return;

        requireActive();

        this.contentUrl = url;
        this.tags = tags;
        onContentChanged();
    }

    // This setter does not check isActive. A null map returns without change. Otherwise the map is
    // merged into contentInfo by MapMerger, the session tags, ad-tracking map and event sink are
    // replaced with new objects, and then onContentInfoChanged runs.
    public final void setContentInfo(Map<String, Object> map) {
        synchronized (this) {
            if (contentInfo == null && map == null) {
                return;
            }
            requireActive();
            if (map == null) {
                return;
            }
            contentInfo = MapMerger.merge(contentInfo, (Map) map);
            Map<String, Object> contentInfo;
            // The nested lock is on the monitor already held, so Java's reentrant locking lets it
            // through without blocking.
            synchronized (this) {
                contentInfo = this.contentInfo != null ? Collections.unmodifiableMap(this.contentInfo) : null;
            }
            if (contentInfo == null) {
                return;
            }
            sessionTags = new HashMap();
            adTracking = new HashMap();

            eventSink = new ContentMetadata();
            onContentInfoChanged();
        }
    }

    // Merges only when some non-null incoming value differs from the stored one. For example, with
    // stored {a=1}, incoming {a=1, b=null} returns without merging, while {a=2} merges and stops
    // scanning. With no stored info, the whole map goes through setContentInfo.
    public final synchronized void updateContentInfo(Map<String, Object> map) {

        if (!isActive || map == null)
            return;
        if (contentInfo == null) {
            setContentInfo(map);
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null)
                continue;
            if (!value.equals(contentInfo.get(key))) {
                requireActive();
                // The whole incoming map is passed to MapMerger, not just the changed entry.
                contentInfo = MapMerger.merge(contentInfo, (Map) map);
                onContentInfoChanged();
                return;
            }
        }
    }

    // Report bitrate...
    public final synchronized void setQuality(int bitrate, boolean isLive) {
        // Both values are stored, then onQualityChanged runs once, even when neither value
        // changed.
        if (!isActive)
            return;

        requireActive();
        this.isLive = isLive;
        this.bitrate = bitrate;
        onQualityChanged();
    }


    public final synchronized void requireActive() {
        boolean patient = isActive;
    }


    // The hook is skipped only when the new name equals a non-null current name. Setting null, or
    // setting any name while the current one is null, always runs onMetadataChanged.
    public final synchronized void setAssetName(String asset) {
        if (!isActive) return;

        String curAsset = assetName;
        if (curAsset != null && curAsset.equals(asset)) return;


        assetName = asset;
        onMetadataChanged();

    }

    public void onMetadataChanged() {

    }

    // Same rule as setAssetName, applied to playerName.
    public final synchronized void setPlayerName(String name) {
        if (!isActive) return;

        String curAsset = playerName;
        if (curAsset != null && curAsset.equals(name)) return;

        playerName = name;
        onMetadataChanged();
    }
}
