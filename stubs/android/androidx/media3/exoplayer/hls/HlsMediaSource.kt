// Stand-in for media3's HLS module (androidx.media3:media3-exoplayer-hls is not served by Maven Central at 1.4.1,
// the media3 version the player SDK builds on): the factory the SDK's source provider names, which refuses to build
// an HLS source, so an HLS video fails to open (the provider logs it) while DASH and progressive videos play.
package androidx.media3.exoplayer.hls

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

class DefaultHlsDataSourceFactory(val dataSourceFactory: DataSource.Factory)

class HlsMediaSource {
    class Factory(val dataSourceFactory: DefaultHlsDataSourceFactory) : MediaSource.Factory {
        fun setAllowChunklessPreparation(allowChunklessPreparation: Boolean) = this
        override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider) = this
        override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy) = this
        override fun getSupportedTypes() = intArrayOf(C.CONTENT_TYPE_HLS)
        override fun createMediaSource(mediaItem: MediaItem): MediaSource =
            throw UnsupportedOperationException("media3's HLS module is not available in this build")
    }
}
