/*
 * Sends an app-defined event. It resolves the session, using a global session created on first use
 * for id -2, and queues the event stamped with the time since session start. It then also sends
 * the event as a video event chosen by session kind. The event is queued before the video-event
 * path runs, so a failure there does not undo the queued event.
 */
package app.client;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.drm.Session;
import app.drm.SessionFactory;
import app.model.AdPodEvent;
import app.model.ContentMetadata;

public final class SendCustomEventTask implements Callable {
    public final Client client;
    public final int sessionId;
    public final String eventName;
    public final Map attributes;

    public SendCustomEventTask(final ClientBase client, final int sessionId, final String eventName, final Map attributes) {
        this.client = client;
        this.sessionId = sessionId;
        this.eventName = eventName;
        this.attributes = attributes;
    }

    @Override
    public final Object call() {
        final Client client = this.client;
        int sessionId = this.sessionId;
        // Id -2 means the global session, which is created with empty metadata on first use and
        // reused afterwards through globalSessionId; a negative globalSessionId means none exists
        // yet.
        if (sessionId == -2) {
            if (client.globalSessionId < 0) {
                final ContentMetadata contentMetadata = new ContentMetadata();
                client.globalSessionId = client.sessionFactory.createSession(
                        contentMetadata,
                        SessionFactory.SessionScope.GLOBAL,
                        null,
                        null);
            }
            sessionId = client.globalSessionId;
        }
        final Session sessionImpl = client.sessionFactory.getSession(sessionId);
        if (sessionImpl != null) {
            final String eventName = this.eventName;
            sessionImpl.logger.info("Session.sendEvent()"
                    + ": eventName=" + eventName + sessionImpl.sessionInfo());
            final HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("name", eventName);
            Map attributes = this.attributes;
            // Keys and values are stored through toString, so a value of 3 is sent as "3". A null
            // or empty map leaves attr out entirely.
            if (attributes != null && !attributes.isEmpty()) {
                final Map<String, String> propsMap = new HashMap<String, String>();
                for (final Object entryAsObject : attributes.entrySet()) {
                    final Map.Entry pair = (Map.Entry) entryAsObject;
                    propsMap.put(pair.getKey().toString(), pair.getValue().toString());
                }
                params.put("attr", propsMap);
            }
            // This is the time since session start in the time source's units, truncated to int.
            // The same value stamps the queued event and every video event below.
            int deltaSincePlayerStart
            = (int) (sessionImpl.timeSource.currentTime() - sessionImpl.startTime);

            sessionImpl.eventQueue.enqueue(
                    deltaSincePlayerStart,
                    "CwsCustomEvent",
                    params);

            try {

                VideoEventSender.VideoEventType videoEventType;
                if(sessionImpl.isVideoSession())
                {
                    // On a video session, pod start and end names also send ad-break start or end,
                    // then fall through to the regular video custom event, so such a name produces
                    // two video events.
                    if(eventName.equals(AdPodEvent.POD_START.getValue()))
                    {
                        sessionImpl.sendVideoEvent(VideoEventSender.VideoEventType.VIDEO_EVENTS_AD_BREAK_START, deltaSincePlayerStart, params);
                    }
                    else if(eventName.equals(AdPodEvent.POD_END.getValue()))
                    {
                        sessionImpl.sendVideoEvent(VideoEventSender.VideoEventType.VIDEO_EVENTS_AD_BREAK_END, deltaSincePlayerStart, params);
                    }

                    videoEventType = VideoEventSender.VideoEventType.VIDEO_EVENTS_VIDEO_CUSTOM_EVENT;

                } else if(sessionImpl.isGlobalSession())
                {
                    // Global sessions report an SDK-level custom event. Any other session returns
                    // here with only the queued event.
                    videoEventType = VideoEventSender.VideoEventType.VIDEO_EVENTS_SDK_CUSTOM_EVENT;
                } else {
                    return null;
                }



                sessionImpl.sendVideoEvent(videoEventType, deltaSincePlayerStart, params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
