/*
 * Turns a video event into an Android broadcast Intent limited to the host app's own package. The
 * intent is filled from the client, the session, the content metadata, the player module info and
 * event-specific parameters. Each extra goes in only when its source value is set, under short
 * fixed keys. Building and sending sit in separate try blocks: a failure while building drops the
 * event, and a failure while sending is only printed. The Context is held weakly, so the broadcast
 * is skipped once the Context is gone.
 */
package app.client;

import android.content.Context;
import android.content.Intent;

import api.ContentMetadata;
import app.drm.Session;
import app.drm.SessionStateManager;
import core.ConfigManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class VideoSensorBroadcaster {
    /**
     * Held weakly so the broadcaster does not keep the Context alive; it is checked on every send.
     */
    public final WeakReference<Context> contextRef;
    public static VideoSensorBroadcaster instance;

    /**
     * client, session and params may each be null, and their extras are then left out. sessionId
     * is added only when zero or more, so a negative value means none.
     */
    public final void broadcastEvent(SensorEventType eventName, VideoSession client, Session session, int sessionId, HashMap params) {

        Intent intent;
        WeakReference<Context> contextRef;
        try {
            intent = new Intent("com.conviva.apptracker.VIDEO_SENSOR_INTENT");
            // The event goes out by its string value; for example, VIDEO_EVENTS_PLAYBACK_START is
            // sent as c3.video.attempt.
            intent.putExtra("name", String.valueOf(eventName.getValue()));
            if (client != null) {
                intent.putExtra("iid", client.instanceId);

                ConfigManager cfg = client.configManager;
                // Stays null when there is no config manager or no clientId entry; the key is then
                // still added, with a null value.
                String cid = null;

                if (cfg != null) {
                    Object id = cfg.get("clientId");
                    if (id != null) {
                        // String.valueOf turns a non-String id into its text form.
                        cid = String.valueOf(client.configManager.get("clientId"));
                    }
                }
                intent.putExtra("clid", cid);
            }

            if (session != null) {
                intent.putExtra("sid", session.id);
                // This is separate from session.id; for example, -1 leaves the extra out, while 0
                // adds it.
                if (sessionId >= 0) {
                    intent.putExtra("st", sessionId);
                }

                intent.putExtra("sst", session.startTime);
                ContentMetadata meta = session.metadata;
                if (meta != null) {
                    {
                        // Asset, player, viewer, URL, live flag and content length are sent only
                        // when the session allows metadata; tags follow a looser rule below.
                        if (session.includesMetadata()) {
                            {
                                String s = meta.assetName;
                                if (s != null) {
                                    {
                                        intent.putExtra("an", s);
                                    }
                                }
                                s = meta.playerName;
                                if (s != null) {
                                    {
                                        intent.putExtra("pn", s);
                                    }
                                }
                                s = meta.viewerId;
                                if (s != null) {
                                    {
                                        intent.putExtra("vid", s);
                                    }
                                }
                                s = meta.streamUrl;
                                if (s != null) {
                                    {
                                        intent.putExtra("url", s);
                                    }
                                }
                                // An UNKNOWN stream type adds no live flag; VOD adds false and
                                // LIVE adds true.
                                if (!(meta.streamType.equals(ContentMetadata.ContentKind.UNKNOWN))) {
                                    {
                                        if (meta.streamType.equals(ContentMetadata.ContentKind.VOD)) {
                                            {
                                                intent.putExtra("lv", false);
                                            }
                                        } else if (meta.streamType.equals(ContentMetadata.ContentKind.LIVE)) {
                                            {
                                                intent.putExtra("lv", true);
                                            }
                                        }
                                    }
                                }
                                int cl = meta.duration;
                                // A duration of -1 or less counts as unset and is left out; 0 is
                                // sent.
                                if (cl > -1) {
                                    {
                                        intent.putExtra("cl", cl);
                                    }
                                }
                            }
                        }
                        // Tags go out when either metadata or tags are allowed and the map is
                        // non-empty.
                        if (session.includesMetadata() || session.includesTags()) {
                            {
                                HashMap tags = meta.tags;
                                if (tags != null && !tags.isEmpty()) {
                                    {
                                        intent.putExtra("tags", meta.tags);
                                    }
                                }
                            }
                        }
                    }
                }
                // Module and framework names and versions come from the session's player info, and
                // each is sent only when non-null.
                SessionStateManager stateManager = session.stateManager;
                if (stateManager != null) {
                    {
                        PlayerInfo info = stateManager.playerInfo;
                        if (info != null) {
                            {
                                String s = info.moduleName;
                                if (s != null) {
                                    {
                                        intent.putExtra("mn", s);
                                    }
                                }
                                s = info.moduleVersion;
                                if (s != null) {
                                    {
                                        intent.putExtra("mv", s);
                                    }
                                }
                                s = info.frameworkName;
                                if (s != null) {
                                    {
                                        intent.putExtra("fw", s);
                                    }
                                }
                                s = info.frameworkVersion;
                                if (s != null) {
                                    {
                                        intent.putExtra("fwv", s);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Event parameters are read only from a non-empty map; events not listed below take
            // nothing from it.
            if (!(params == null || params.isEmpty())) {
                {
                    switch (eventName) {
                        // Ad breaks and both custom-event kinds share one layout: a name and an
                        // attribute map.
                        case VIDEO_EVENTS_AD_BREAK_START:
                        case VIDEO_EVENTS_AD_BREAK_END:
                        case VIDEO_EVENTS_VIDEO_CUSTOM_EVENT:
                        case VIDEO_EVENTS_SDK_CUSTOM_EVENT: {
                            {
                                // A key mapped to null makes toString throw, and the catch below
                                // then drops the event.
                                if (params.containsKey("name"))
                                    intent.putExtra("cen", params.get("name").toString());
                                // The attr value must be a HashMap; any other type throws
                                // ClassCastException and drops the event.
                                if (params.containsKey("attr"))
                                    intent.putExtra("ced", (HashMap) params.get("attr"));
                                break;
                            }
                        }
                        case VIDEO_EVENTS_PLAYBACK_METRIC_PLAYBACK_ERROR: {
                            {
                                if (params.containsKey("err"))
                                    intent.putExtra("err", params.get("err").toString());
                                // ft is parsed from its text, so only true in any letter case
                                // gives true; the string yes, for example, gives false.
                                if (params.containsKey("ft"))
                                    intent.putExtra("ft", Boolean.parseBoolean(String.valueOf(params.get("ft"))));
                                break;
                            }
                        }
                        case VIDEO_EVENTS_PLAYBACK_METRIC_PLAYBACK_BITRATE: {
                            {
                                // Bitrates are parsed from their text; a non-integer such as 1.5
                                // throws NumberFormatException and drops the event.
                                if (params.containsKey("br"))
                                    intent.putExtra("br", Integer.parseInt(String.valueOf(params.get("br"))));
                                if (params.containsKey("avgbr"))
                                    intent.putExtra("avgbr", Integer.parseInt(String.valueOf(params.get("avgbr"))));
                                // The old map is sent only together with a new one; old on its own
                                // adds nothing.
                                if (params.containsKey("new")) {
                                    intent.putExtra("newsc", (HashMap) params.get("new"));
                                    if (params.containsKey("old")) {
                                        intent.putExtra("oldsc", (HashMap) params.get("old"));
                                    }
                                }
                                break;
                            }
                        }
                        // Content-info changes carry the same new and old maps as bitrate
                        // switches, without the bitrates.
                        case VIDEO_EVENTS_CONTENT_INFO: {
                            {
                                if (params.containsKey("new")) {
                                    intent.putExtra("newsc", (HashMap) params.get("new"));
                                    if (params.containsKey("old")) {
                                        intent.putExtra("oldsc", (HashMap) params.get("old"));
                                    }
                                }
                                break;
                            }
                        }
                        default: {
                            {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            {
                // Returning here means a partly filled intent is never broadcast.
                e.printStackTrace();
                return;
            }
        }
        contextRef = this.contextRef;
        if (contextRef == null) {
            return;
        }
        try {
            // Sending needs a live Context; once it has been collected, the event is skipped
            // without a message.
            if (contextRef.get() != null) {
                {
                    // setPackage limits delivery to receivers in the sending app's own package.
                    intent.setPackage(contextRef.get().getPackageName());
                    contextRef.get().sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps each event to the text sent as the intent's name extra; toString returns the same text
     * as getValue.
     */
    public enum SensorEventType {
        VIDEO_EVENTS_SDK_INIT("c3.sdk.init"),
        VIDEO_EVENTS_SDK_CUSTOM_EVENT("c3.sdk.custom_event"),
        VIDEO_EVENTS_PLAYBACK_START("c3.video.attempt"),
        VIDEO_EVENTS_PLAYBACK_ENDED("c3.video.end"),
        VIDEO_EVENTS_PLAYBACK_METRIC_PLAY_STATE("c3.video.play"),
        VIDEO_EVENTS_PLAYBACK_METRIC_BUFFERING_STATE("c3.video.buffering"),
        VIDEO_EVENTS_PLAYBACK_METRIC_PAUSE_STATE("c3.video.pause"),
        VIDEO_EVENTS_PLAYBACK_METRIC_PLAYBACK_ERROR("c3.video.error"),
        VIDEO_EVENTS_PLAYBACK_METRIC_PLAYBACK_BITRATE("c3.video.bitrate_switch"),
        VIDEO_EVENTS_CONTENT_INFO("c3.video.set_content_info"),
        VIDEO_EVENTS_VIDEO_CUSTOM_EVENT("c3.video.custom_event"),
        VIDEO_EVENTS_AD_BREAK_START("c3.ad.ad_break_start"),
        VIDEO_EVENTS_AD_BREAK_END("c3.ad.ad_break_end"),
        VIDEO_EVENTS_CLOSED_CAPTIONS_LANGUAGE_CHANGE("c3.video.closed_captions_language_changed"),
        VIDEO_EVENTS_AUDIO_LANGUAGE_CHANGE("c3.video.audio_language_changed"),
        VIDEO_EVENTS_SUBTITLE_LANGUAGE_CHANGE("c3.video.subtitle_language_changed");

        private String val;

        private SensorEventType(String s) {
            val = s;
        }

        public String getValue() {
            return val;
        }

        @Override
        public String toString() {
            return val;
        }
    }

    /**
     * Only a weak reference to the context is kept.
     */
    public VideoSensorBroadcaster(Context context) {
        contextRef = new WeakReference<Context>(context);
    }
}
