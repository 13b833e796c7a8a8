/*
 * Groups the video data path, polling interval, platform priorities and optional retry count.
 */
package com.renrovo.divaboadapter.settings.model

data class VideoData(
    val videoDataPath: String,
    val videoDataPollingInterval: Long,
    val videoPlatformsPriority: VideoPlatformsPriority,
    val retries: Int?,
)
