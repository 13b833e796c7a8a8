/*
 * Gson model of one event in a post: its event type, main info, nested EventTemplate, text, time,
 * timestamp, id and type, with getters for five of them.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public final class EventItem {

    @SerializedName("event_type")
    private String eventType;

    @SerializedName("main_event_info")
    private String mainEventInfo;

    @SerializedName("event")
    private EventTemplate event;

    @SerializedName("templateUrl")
    private String templateUrl;

    /**
     * Either "text" or "free_text_description" fills this field; if both appear in one object,
     * Gson keeps the one it reads last.
     */
    @SerializedName(alternate = {"free_text_description"}, value = "text")
    private String text;

    @SerializedName("time")
    private String time;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;



    public final String getEventType() {
        return this.eventType;
    }

    public final String getMainEventInfo() {
        return this.mainEventInfo;
    }

    public final EventTemplate getEvent() {
        return this.event;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTime() {
        return this.time;
    }
}
