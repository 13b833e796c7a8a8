package app.model4

import com.google.gson.annotations.SerializedName

/** The video data of a live audio stream: its sources as key/value entries (hls_live_m3u8 …). */
data class LiveAudioSourceModel(@SerializedName("entries") val entries: List<KeyValuePair> = emptyList())
