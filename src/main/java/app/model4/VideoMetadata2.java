/*
 * Gson model of a video's metadata: description, event id, rights, duration, id, status, workflow,
 * schedule time and time-code-in, all kept as strings. Each field accepts either a camel-case key
 * or the same key with a leading capital, so JSON in either style parses into the same object.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public final class VideoMetadata2 {

    @SerializedName(alternate = {"Description"}, value = "description")
    private String description;

    /**
     * The keys are eventID, with a capital D, or EventID; the Java name eventId matches neither.
     */
    @SerializedName(alternate = {"EventID"}, value = "eventID")
    private String eventId;

    @SerializedName(alternate = {"Rights"}, value = "rights")
    private String rights;

    @SerializedName(alternate = {"VideoDuration"}, value = "videoDuration")
    private String videoDuration;

    @SerializedName(alternate = {"VideoId"}, value = "videoId")
    private String videoId;

    @SerializedName(alternate = {"VideoStatus"}, value = "videoStatus")
    private String videoStatus;

    @SerializedName(alternate = {"VideoWorkflow"}, value = "videoWorkflow")
    private String videoWorkflow;

    /**
     * The schedule time and the time-code-in are parsed like the others but have no getters.
     */
    @SerializedName(alternate = {"VideoScheduleTime"}, value = "videoScheduleTime")
    private String videoScheduleTime;

    @SerializedName(alternate = {"VideoTimeCodeIn"}, value = "videoTimeCodeIn")
    private String videoTimeCodeIn;

    public final String getDescription() {
        return this.description;
    }

    public final String getEventId() {
        return this.eventId;
    }

    public final String getRights() {
        return this.rights;
    }

    public final String getVideoDuration() {
        return this.videoDuration;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final String getVideoStatus() {
        return this.videoStatus;
    }

    public final String getVideoWorkflow() {
        return this.videoWorkflow;
    }
}
