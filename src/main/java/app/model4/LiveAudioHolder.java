/*
 * Gson wrapper for the "liveAudio" array, parsed as a list of VideoModel entries.
 */
package app.model4;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class LiveAudioHolder {

    @SerializedName("liveAudio")
    private List<VideoModel> liveAudio;

    public final List<VideoModel> getLiveAudio() {
        return this.liveAudio;
    }
}
