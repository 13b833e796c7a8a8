/*
 * Turns player-reported metrics and log requests into updates on one AdPlayer session tied to a
 * VideoSession client. init must run first: it stores the client, takes a logger and creates
 * either an AdSessionMonitor or a plain AdPlayer as the session. reportMetric2 dispatches on the
 * metric name. Some cases change session fields under the session lock and call notifyChange, some
 * post Runnables to the executor, and some run tasks through the client's task runner. Most
 * session updates are ignored unless the session is monitoring.
 */
package app.client;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import api.ConvivaException;
import api.LogConfig;
import logging.Logger;
import util.StringUtil;

public class VideoAnalytics {

    /**
     * Has no members; it only types the settings field, which the ExecutorFactory argument fills.
     */
    public interface PlayerListener {}

    /**
     * May be null, and post then drops every task.
     */
    public final ExecutorService executor;
    public final PlayerListener settings;
     /**
      * Set by init; log and the language and bitrate branches write through it.
      */
     public Logger listener = null;

     public VideoSession client;
     /**
      * Null until init runs, and several metric branches check for that before use.
      */
     public AdPlayer session;

    /**
     * @param executorService The executor that runs posted tasks.
     * @param context  Stored as {@link #settings}.
     */
    public VideoAnalytics(ExecutorService executorService, ExecutorFactory context) {
        this.settings = context;
        executor = executorService;
    }

    /** Returns true, after logging, when no active client is attached. */
    public final boolean checkConfigured(String caller) {
        // A null client counts as unconfigured, so this returns false only once a client with its
        // active flag set has been stored.
        if (client != null && client.active) return false;
        Log.e("E", caller + ": ConvivaVideoAnalytics not yet configured");
        return true;
    }

    public final void log(final String message, final LogConfig.LogLevel level) {
        // Logging is posted to the executor instead of being done inline, so messages are written
        // on the executor's thread and are lost when there is no executor or it has shut down.
        post(new Runnable() {
            public void run() {
                if (listener != null) {
                    // Dispatch by the level's ordinal.
                    switch (level.ordinal()) {
                        case 3:
                            listener.error(message);
                            break;
                        case 1:
                            listener.info(message);
                            break;
                        case 0:
                            listener.debug(message);
                            break;
                        case 2:
                            listener.warning(message);
                            break;
                        // Ordinals above 3 are dropped silently.
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Dispatches one metric by name, with its arguments given in order in values. Each case casts
     * them to the type it expects (Long, Integer, Boolean), so a value boxed as another type
     * throws ClassCastException. Nothing happens unless the client is configured.
     */
    public final void reportMetric2(String metricName, Object... values) {
        if (checkConfigured("reportMetric()")) return;

        switch (metricName) {
            case "Conviva.playback_state":
                if (values.length >= 1) {
                    // valueOf needs the exact constant name, so a value whose string form matches
                    // no ContentType constant throws IllegalArgumentException.
                    PlayerInfo.ContentType s = PlayerInfo.ContentType.valueOf(String.valueOf(values[0]));
                    // The state is applied later on the executor thread, not in this call.
                    post(new PlaybackStateUpdater(this, s));
                }
                break;
            case "Conviva.playback_head_time":
                if (values.length >= 1) {
                    // The value must be a Long; an Integer here fails the cast.
                    long headTime = (Long) values[0];
                    AdPlayer s = session;
                    if (s != null && s.monitoring) s.headTime = headTime;
                }
                break;
            case "Conviva.playback_buffer_length":
                if (values.length >= 1) {
                    // The Integer is widened to long for the buffer length field.
                    long length = ((Integer) values[0]).intValue();
                    AdPlayer s = session;
                    if (s != null && s.monitoring) s.bufferLength = length;
                }
                break;
            case "Conviva.playback_bitrate":
            case "Conviva.playback_avg_bitrate":
                if (values.length >= 1) {
                    // The avg-bitrate name selects the average field; the optional Boolean second
                    // value only picks the wording of the log line.
                    setBitrate((Integer) values[0], metricName.equals("Conviva.playback_avg_bitrate"),
                            values.length >= 2 && ((Boolean) values[1]).booleanValue());
                }
                break;
            case "Conviva.playback_dropped_frames_count":
                if (values.length >= 1) {
                    int frames = (Integer) values[0];
                    AdPlayer s = session;
                    // A count of zero or below is ignored, so only positive counts reach
                    // reportDroppedFrames.
                    if (s != null && frames > 0 && s.monitoring) {
                        s.droppedFrames = frames;
                        s.reportDroppedFrames();
                    }
                }
                break;
            case "Conviva.playback_frame_rate":
                if (values.length >= 1) {
                    int frameRate = (Integer) values[0];
                    AdPlayer s = session;
                    if (s != null && s.monitoring) {
                        s.frameRate = frameRate;
                        s.reportFrameRate();
                    }
                }
                break;
            case "Conviva.playback_resolution":
                if (values.length >= 2) {
                    int width = (Integer) values[0];
                    int height = (Integer) values[1];
                    AdPlayer s = session;
                    if (s != null) {
                        synchronized (s) {
                            if (s.monitoring) {
                                // Negative sizes are clamped to 0; for example, -1 by 720 is
                                // stored as 0 by 720, and a notice is sent only when the size
                                // really changes.
                                if (width < 0) width = 0;
                                if (height < 0) height = 0;
                                if (s.videoWidth != width || s.videoHeight != height) {
                                    s.videoWidth = width;
                                    s.videoHeight = height;
                                    s.notifyChange();
                                }
                            }
                        }
                    }
                }
                break;
            case "Conviva.playback_closed_captions_language":
                if (values.length >= 1) {
                    String requestedValue = String.valueOf(values[0]);
                    boolean fromConviva = values.length >= 2 ? (Boolean) values[1] : false;
                    AdPlayer s = session;
                    if (s != null) {
                        String oldValue = s.subtitleLanguage;
                        String currentValue = s.captionLanguage;
                        // A request equal to the current caption language does nothing, not even
                        // the log line.
                        if (!requestedValue.equals(currentValue)) {
                            String clientLabel =
                                    fromConviva
                                        ? "Caption language change requested from the Conviva Library"
                                        : "Caption language change requested from the application";
                            listener.log(clientLabel, LogConfig.LogLevel.INFO);
                            // Captions and subtitles are exclusive: turning captions on first sets
                            // to off any subtitle language other than off, in any letter case.
                            if (oldValue != null && !oldValue.equalsIgnoreCase("off")) {
                                session.setSubtitleLanguage("off");
                            }
                            session.setCaptionLanguage(requestedValue);
                        }
                    }
                }
                break;
            case "Conviva.playback_subtitles_language":
                {
                    String requestedValue = String.valueOf(values[0]);
                    boolean fromConviva = values.length >= 2 ? (Boolean) values[1] : false;
                    AdPlayer s = session;
                    if (s != null) {
                        // Same steps as the caption branch, with the two fields swapped.
                        String oldValue = s.captionLanguage;
                        String currentValue = s.subtitleLanguage;
                        if (!requestedValue.equals(currentValue)) {
                            String clientLabel = fromConviva
                                        ? "Subtitle language change requested from the Conviva Library"
                                        : "Subtitle language change requested from the application";
                            listener.log(clientLabel, LogConfig.LogLevel.INFO);
                            if (oldValue != null && !oldValue.equalsIgnoreCase("off")) {
                                session.setCaptionLanguage("off");
                            }
                            session.setSubtitleLanguage(requestedValue);
                        }
                    }
                }
                break;
            case "Conviva.playback_audio_language":
                {
                    String requestedValue = String.valueOf(values[0]);
                    boolean fromConviva = values.length >= 2 ? (Boolean) values[1] : false;
                    AdPlayer s = session;
                    // The language is compared first without the lock to decide on logging, then
                    // checked again under the lock, where monitoring is also required.
                    if (s != null && !requestedValue.equals(s.audioLanguage)) {
                        String clientLabel =
                                fromConviva
                                    ? "Audio language change requested from the Conviva Library"
                                    : "Audio language change requested from the application";
                        listener.log(clientLabel, LogConfig.LogLevel.INFO);
                        AdPlayer current = session;
                        synchronized (current) {
                            if (current.monitoring) {
                                String audio = current.audioLanguage;
                                if (audio == null || !audio.equals(requestedValue)) {
                                    current.audioLanguage = requestedValue;
                                    current.notifyChange();
                                }
                            }
                        }
                    }
                }
                break;
            case "Conviva.playback_cdn_ip":
                // With one value the IP is stored as an empty string; with no values nothing
                // changes.
                if (values.length >= 2) {
                    String c = String.valueOf(values[0]);
                    String ip = String.valueOf(values[1]);
                    setCdnIp(c, ip);
                } else if (values.length == 1) {
                    String cdn = String.valueOf(values[0]);
                    setCdnIp(cdn, "");
                }
                break;
            case "Conviva.playback_encoded_frame_rate":
                if (values.length >= 1) {
                    Integer f = (Integer)values[0];
                    Map<String,Object> metadata = new HashMap<>();
                    // The frame rate is sent as one-entry metadata instead of being stored on the
                    // session.
                    metadata.put("Conviva.encodedFrameRate", f);
                    session.sendMetadata(metadata);
                }
                break;
            case "Conviva.playback_seek_started":
                // Seek start is posted to the executor, while seek end below calls setQuality(-1,
                // false) on the calling thread.
                if (values.length >= 1) {
                    final int s = (Integer) values[0];
                    post(new SeekStartedTask(this, s));
                } else {
                    post(new SeekStartedTask(this, -1));
                }
                break;
            case "Conviva.playback_seek_ended":
                {
                    AdPlayer s = session;
                    if (s != null) s.setQuality(-1, false);
                }
                break;

            default:
                // Any other name is treated as a custom metric: values[0] is the key and values[1]
                // the value, both turned into strings. Fewer than two values are ignored, and the
                // metric name itself is not sent.
                if (values.length >= 2) {
                    String key = String.valueOf(values[0]);
                    String val = String.valueOf(values[1]);
                    if (!StringUtil.isValidString(key)) {
                        log("reportMetric() : Metric key is not a valid string", LogConfig.LogLevel.ERROR);
                        return;
                    }
                    try {
                        VideoSession c = client;
                        int playerId = this.session.playerId;
                        // An inactive client raises the exception that the catch below prints, so
                        // the task does not run.
                        if (!c.active) {
                            throw new ConvivaException("This instance of Conviva.Client is not active.");
                        }
                        UpdateCustomMetricTask task = new UpdateCustomMetricTask(c, playerId, key, val);
                        c.taskRunner.runTask("Client.updateCustomMetric", task);
                    } catch (ConvivaException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Stores either the current or the average bitrate on the session while monitoring and
     * notifies only on a change. It then logs an INFO line when the value differed from the stored
     * one; for example, an average of 800 over a stored 800 changes nothing and logs nothing.
     */
    public final void setBitrate(int bitrate, boolean avgBitrate, boolean fromConviva) {
        AdPlayer s = this.session;
        if (s == null) return;
        Boolean changed =
                bitrate !=
                        (avgBitrate ? s.averageBitrate : s.bitrate);
        synchronized (s) {
            if (s.monitoring) {
                if (!avgBitrate) {
                    if (s.bitrate != bitrate) {
                        s.bitrate = bitrate;
                        s.notifyChange();
                    }
                } else if (s.averageBitrate != bitrate) {
                    s.averageBitrate = bitrate;
                    s.notifyChange();
                }
            }
        }
        if (changed) {
            String btr = avgBitrate ? "Avg " : "";
            String clientLabel =
                    fromConviva
                            ? "Bitrate change requested from the Conviva Library"
                            : "Bitrate change requested from the application";
            listener.log(btr + clientLabel, LogConfig.LogLevel.INFO);
        }
    }

    /**
     * Submits the task unless the executor is null or shut down; a failed submission, such as a
     * rejected one, is printed and not rethrown.
     */
    public final void post(Runnable runnable) {
        if (executor != null) {
            try {
                if (!executor.isShutdown()) executor.submit(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds this instance to a client and creates its session: an AdSessionMonitor when ad is
     * true, otherwise a plain AdPlayer, each given a logger from the client's provider.
     */
    public final void init(VideoSession client, boolean ad) {
        this.client = client;
        // The logger provider is only reachable while the client is active.
        listener = (client.active ? client.loggerProvider : null).getLogger();
        if (ad) {
            session = new AdSessionMonitor(this.client, (client.active ? client.loggerProvider : null).getLogger());
        } else {
            session = new AdPlayer(this.client, (client.active ? client.loggerProvider : null).getLogger());
        }
    }

    /**
     * Stores a new CDN and IP under the session lock while monitoring. The change is keyed on the
     * CDN alone, so ("a", "1.1") followed by ("a", "2.2") keeps 1.1.
     */
    public final void setCdnIp(final String c, final String ip) {
        AdPlayer s = this.session;
        synchronized (s) {
            if (s.monitoring) {
                String cdn = s.cdn;
                if (cdn == null || !cdn.equals(c)) {
                    s.cdn = c;
                    s.cdnIp = ip;
                    s.notifyChange();
                }
            }
        }
    }

}
