package com.renrovo.divacorelib.domain.player

import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultLivePlaybackSpeedControl
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.LivePlaybackSpeedControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.upstream.DefaultAllocator
import app.analytics4.PlayerAnalytics
import android.content.Context
import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import com.renrovo.divacorelib.models.AndroidPlayerConfigurationClean
import com.renrovo.divacorelib.player.DecoderBlacklistFilter
import com.renrovo.divacorelib.player.PlayerTrackSelector
import com.renrovo.divacorelib.utils.DeliveryFlag

/**
 * The `DivaExoPlayerDelegate` class acts as a delegate for managing the ExoPlayer instance within the application.
 *
 * @param context The application context.
 * @param androidPlayerConfiguration Configuration settings for the ExoPlayer.
 * @param isMultiInstances Flag indicating if multiple ExoPlayer instances are used.
 *
 * Main Features:
 *
 * - Initializes the player with the provided configuration.
 * - Moves the player to the live point.
 * - Controls volume and muting of the player.
 */
abstract class DivaExoPlayerDelegate(
    context: Context,
    val androidPlayerConfiguration: AndroidPlayerConfigurationClean?,
    val isMultiInstances: Boolean = false
) {

    var player: ExoPlayer
    var trackSelector: PlayerTrackSelector
    /**
     * Read only by volumeChanges, never during construction, so a subclass can supply it from its
     * own initialised state.
     */
    abstract val analyticsDispatcher: PlayerAnalytics

    var lastValideVolume = 1f


    init {
        // Renderers factory for the player
        val virtualRendererFactory = DefaultRenderersFactory(context)
        // Prefer extension renderers
        virtualRendererFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
        virtualRendererFactory.setEnableDecoderFallback(true)

        // Multi-instance playback keeps only hardware-accelerated decoders instead of applying the blacklist;
        // the two are exclusive, so blacklistedCodecs is ignored here.
        if (isMultiInstances) {
            virtualRendererFactory.setMediaCodecSelector(MediaCodecSelector { mimeType, secure, tunneled ->
                MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneled)
                    .filter { decoder -> decoder.hardwareAccelerated }
            })
        } else if (androidPlayerConfiguration != null) {
            // only non-multiInstance uses blacklist
            val blacklistedCodecs = androidPlayerConfiguration.blacklistedCodecs

            // A null or empty blacklist leaves the factory's own selector in place.
            if (!blacklistedCodecs.isNullOrEmpty()) {
                virtualRendererFactory.setMediaCodecSelector(DecoderBlacklistFilter(androidPlayerConfiguration.blacklistedCodecs!!.toTypedArray()))
            }
        }

        // Configure the player track selector and builder
        trackSelector = PlayerTrackSelector(context)
        // The renderer factory is handed over here, so its selector must already be chosen above.
        val builder = ExoPlayer.Builder(context, virtualRendererFactory)
        builder.setTrackSelector(trackSelector)

        // Build and apply the load control configuration if present
        buildLoadControlConfiguration()?.let {
            Log.d("DivaExoPlayerDelegate", "ExoPlayerParams - Setting load control")
            builder.setLoadControl(it)
        }

        // Build and apply the live playback speed control configuration if present
        buildLivePlaybackSpeedControlConfiguration()
            ?.let {
                Log.d(
                    "DivaExoPlayerDelegate",
                    "ExoPlayerParams - Setting live playback speed control"
                )
                builder.setLivePlaybackSpeedControl(it)
            }

        // Initialize the player instance with the configured builder
        player = builder.build()
    }

    /**
     * Returns null when there is no configuration or none of the four values is delivered, so the
     * builder keeps its own speed control.
     */
    fun buildLivePlaybackSpeedControlConfiguration(): LivePlaybackSpeedControl? {
        val configuration = androidPlayerConfiguration ?: return null

        val speedControlBuilder = DefaultLivePlaybackSpeedControl.Builder()
        val flag = DeliveryFlag()
        flag.deliverIfPresent(configuration.fallbackMinPlaybackSpeed) {
            Log.d(
                "ExoPlayerConfiguration",
                "ExoPlayerParams - Setting fallback min playback speed: $it"
            )
            // The builder requires a speed in (0, 1], e.g. 0.97.
            speedControlBuilder.setFallbackMinPlaybackSpeed(it.toFloat())
        }
        flag.deliverIfPresent(configuration.proportionalControlFactor) {
            Log.d(
                "ExoPlayerConfiguration",
                "ExoPlayerParams - Setting proportional control factor: $it"
            )
            // The builder scales the configured factor down by a million, e.g. 0.1 becomes 1.0E-7.
            speedControlBuilder.setProportionalControlFactor(it.toFloat())
        }
        flag.deliverIfPresent(configuration.targetLiveOffsetIncrementOnRebufferMs) {
            Log.d(
                "ExoPlayerConfiguration",
                "ExoPlayerParams - Setting target live offset increment on rebuffer: $it"
            )
            speedControlBuilder.setTargetLiveOffsetIncrementOnRebufferMs(it.toLong())
        }
        flag.deliverIfPresent(configuration.minPossibleLiveOffsetSmoothingFactor) {
            Log.d(
                "ExoPlayerConfiguration",
                "ExoPlayerParams - Setting min possible live offset smoothing factor: $it"
            )
            // The builder requires a factor in [0, 1); 1 itself is outside it.
            speedControlBuilder.setMinPossibleLiveOffsetSmoothingFactor(it.toFloat())
        }

        if (flag.isDelivered) {
            // The fallback max speed is never set here, so it keeps the builder's own value.
            return speedControlBuilder.build()
        }

        return null
    }

    fun buildLoadControlConfiguration(): LoadControl? {
        val configuration = androidPlayerConfiguration ?: return null

        val maxBufferMs = configuration.maxBufferMs?.toInt()
        val minBufferMs = configuration.minBufferMs?.toInt()
        val bufferForPlaybackMs = configuration.bufferForPlaybackMs?.toInt()
        val bufferForPlaybackAfterRebufferMs =
            configuration.bufferForPlaybackAfterRebufferMs?.toInt()

        // If any one of the four durations is set, the missing ones fall back to the defaults
        // below, with a missing min or max kept in order with the other one. For example,
        // minBufferMs 10000 alone gives min 10000, max 50000, playback 2500 and rebuffer 5000.
        val needSetLoadControl = maxBufferMs != null
                || minBufferMs != null
                || bufferForPlaybackMs != null
                || bufferForPlaybackAfterRebufferMs != null

        // ExoPlayer default buffer durations
        var bufferDurationsMsMin = 50000
        var bufferDurationsMsMax = 50000
        var bufferForPlaybackMs_ = 2500
        var bufferForPlaybackAfterRebufferMs_ = 5000

        if (needSetLoadControl) {
            Log.d(
                "ExoPlayerConfiguration",
                "ExoPlayerParams - Setting buffer durations - min: $minBufferMs, max: $maxBufferMs, bufferForPlayback: $bufferForPlaybackMs, bufferForPlaybackAfterRebuffer: $bufferForPlaybackAfterRebufferMs"
            )

            bufferDurationsMsMin = minBufferMs ?: minOf(50000, maxBufferMs ?: 50000)
            bufferDurationsMsMax = maxBufferMs ?: maxOf(50000, bufferDurationsMsMin)
            bufferForPlaybackMs_ = bufferForPlaybackMs ?: 2500
            bufferForPlaybackAfterRebufferMs_ =
                bufferForPlaybackAfterRebufferMs ?: 5000
        }

        var retainBackBufferDurationMs = 0
        var retainBackBufferFromKeyframe = false

        // Get backBufferDuration in configuration File
        val backBufferDuration = configuration.backBufferDurationMs?.toInt()
        // The back buffer is used when either field is present. A missing duration then becomes
        // 5000, while with neither field present it stays 0. For example,
        // retainBackBufferFromKeyframe true alone gives 5000 ms.
        val setBackBufferDuration = backBufferDuration != null
                || configuration.retainBackBufferFromKeyframe != null

        if (setBackBufferDuration) {
            Log.d(
                "ExoPlayerConfiguration",
                "ExoPlayerParams - Setting back buffer - duration: $backBufferDuration, retainBackBufferFromKeyframe: ${configuration.retainBackBufferFromKeyframe}"
            )
            retainBackBufferDurationMs = backBufferDuration ?: 5000
            retainBackBufferFromKeyframe =
                configuration.retainBackBufferFromKeyframe ?: false
        }

        // Stays -1 unless targetBufferBytes is present.
        var targetBufferSize = -1
        val setTargetBufferSize = configuration.targetBufferBytes != null
        if (setTargetBufferSize) {
            Log.d(
                "ExoPlayerConfiguration",
                "ExoPlayerParams - Setting target buffer bytes: ${configuration.targetBufferBytes}"
            )
            targetBufferSize = configuration.targetBufferBytes!!.toInt()
        }

        var prioritizeTimeOverSizeThresholds = false
        val setPrioritizeTimeOverSizeThresholds =
            configuration.prioritizeTimeOverSizeThresholds != null
        if (setPrioritizeTimeOverSizeThresholds) {
            prioritizeTimeOverSizeThresholds = configuration.prioritizeTimeOverSizeThresholds!!
            Log.d(
                "ExoPlayerConfiguration",
                "ExoPlayerParams - Setting prioritize time over size thresholds: $prioritizeTimeOverSizeThresholds"
            )
        }

        // One set group is enough to build a full load control. The unset groups pass their
        // defaults, e.g. targetBufferBytes alone still sends 50000/50000/2500/5000 and a back
        // buffer of 0.
        if (needSetLoadControl
            || setBackBufferDuration
            || setTargetBufferSize
            || setPrioritizeTimeOverSizeThresholds
        ) {
            // A new allocator is created on every call. The builder checks the durations: minBufferMs
            // against both playback thresholds and maxBufferMs against minBufferMs, using the
            // merged values, so a lone maxBufferMs of 30000 also lowers the default min to 30000.
            val allocator = DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
            return DefaultLoadControl.Builder()
                .setAllocator(allocator)
                .setBufferDurationsMs(
                    bufferDurationsMsMin,
                    bufferDurationsMsMax,
                    bufferForPlaybackMs_,
                    bufferForPlaybackAfterRebufferMs_
                )
                .setTargetBufferBytes(targetBufferSize)
                .setPrioritizeTimeOverSizeThresholds(prioritizeTimeOverSizeThresholds)
                .setBackBuffer(retainBackBufferDurationMs, retainBackBufferFromKeyframe)
                .build()
        }

        return null
    }

    /*
    * move to the live point when possible, otherwise let the player go to its default position
     */
    fun goToLivePoint(interval: Long){
        val timeline = player.currentTimeline

        if(!timeline.isEmpty){
            val window = Timeline.Window()
            timeline.getWindow(player.currentMediaItemIndex, window)

            // Seeks to interval only when the window is live and its duration is positive. In
            // addition, either the default position must be zero or the duration must exceed it by
            // more than 1 * 60000. Every other case, including an empty timeline, seeks to the
            // default position.
            if(window.isLive && Util.usToMs(window.durationUs)  > 0){
                if((Util.usToMs(window.defaultPositionUs) == 0L) || (Util.usToMs(window.durationUs) - Util.usToMs(window.defaultPositionUs) > 1 *60000)){
                    player.seekTo(interval)
                }
                else{
                    player.seekToDefaultPosition()
                }
            }
            else{
                player.seekToDefaultPosition()
            }
        }
        else{
            // empty timeline
            player.seekToDefaultPosition()
        }
        // Runs on every branch, after the seek.
        player.playWhenReady = true
    }

    fun mute(mute: Boolean) {
        // Unmuting restores the last positive volume, e.g. 0.6, then mute, then unmute gives 0.6
        // again. Before any change it is 1.
        val vol = if (mute) 0f else lastValideVolume
        volumeChanges(vol)
    }

    fun volumeChanges(volume: Float) {
        // Zero or negative volumes are applied and reported but never remembered, so muting cannot
        // overwrite the volume restored on unmute.
        if (volume > 0f){
            lastValideVolume = volume
        }
        player.setVolume(volume)
        analyticsDispatcher.trackVolumeChange(volume)
    }
}
