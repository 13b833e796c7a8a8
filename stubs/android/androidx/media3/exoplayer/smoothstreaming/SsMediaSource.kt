// Stand-in for media3's SmoothStreaming module (androidx.media3:media3-exoplayer-smoothstreaming is not served by
// Maven Central at 1.4.1): the factory the SDK's source provider names, which refuses to build a SmoothStreaming
// source, so such a video fails to open (the provider logs it) while DASH and progressive videos play.
package androidx.media3.exoplayer.smoothstreaming

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

class DefaultSsChunkSource {
    class Factory(val dataSourceFactory: DataSource.Factory)
}

class SsMediaSource {
    class Factory(val chunkSourceFactory: DefaultSsChunkSource.Factory, val manifestDataSourceFactory: DataSource.Factory) : MediaSource.Factory {
        override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider) = this
        override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy) = this
        override fun getSupportedTypes() = intArrayOf(C.CONTENT_TYPE_SS)
        override fun createMediaSource(mediaItem: MediaItem): MediaSource =
            throw UnsupportedOperationException("media3's SmoothStreaming module is not available in this build")
    }
}
