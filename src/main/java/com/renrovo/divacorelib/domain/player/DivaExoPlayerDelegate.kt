package com.renrovo.divacorelib.domain.player

import K1.L_2
import K1.a_2
import Q1.J_2
import Q1.g_2
import Q1.i_2
import Q1.l_2
import a2.MediaCodecSelector
import a2.s_2
import app.analytics4.PlayerAnalytics
import android.content.Context
import android.util.Log
import androidx.media3.common.B_2
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.d_2
import androidx.media3.exoplayer.e_2
import androidx.media3.exoplayer.j_2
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
        val virtualRendererFactory = g_2(context)
        // Prefer extension renderers
        virtualRendererFactory.c = 2
        virtualRendererFactory.d = true

        // Multi-instance playback filters the decoder list by h instead of applying the blacklist;
        // the two are exclusive, so blacklistedCodecs is ignored here.
        if (isMultiInstances) {
            virtualRendererFactory.e = MediaCodecSelector { mimeType, secure, tunneled ->
                s_2.e(mimeType, secure, tunneled)
                    .filter { decoder -> decoder.h }
            }
        } else if (androidPlayerConfiguration != null) {
            // only non-multiInstance uses blacklist
            val blacklistedCodecs = androidPlayerConfiguration.blacklistedCodecs

            // A null or empty blacklist leaves the factory's own selector in place.
            if (!blacklistedCodecs.isNullOrEmpty()) {
                virtualRendererFactory.e = DecoderBlacklistFilter(androidPlayerConfiguration.blacklistedCodecs!!.toTypedArray())
            }
        }

        // Configure the player track selector and builder
        trackSelector = PlayerTrackSelector(context)
        // The renderer factory is handed over here, so its selector must already be chosen above.
        val builder = ExoPlayer.b_2(context, virtualRendererFactory)
        a_2.f(!builder.s)
        builder.e = l_2(trackSelector)

        // Build and apply the load control configuration if present
        buildLoadControlConfiguration()?.let {
            Log.d("DivaExoPlayerDelegate", "ExoPlayerParams - Setting load control")
            a_2.f(!builder.s)
            builder.f = i_2(it)
        }

        // Build and apply the live playback speed control configuration if present
        buildLivePlaybackSpeedControlConfiguration()
            ?.let {
                Log.d(
                    "DivaExoPlayerDelegate",
                    "ExoPlayerParams - Setting live playback speed control"
                )
                a_2.f(!builder.s)
                builder.o = it
            }

        // Initialize the player instance with the configured builder
        a_2.f(!builder.s)
        // Set only after the last field assignment, because every assignment above is preceded by
        // a check on !builder.s.
        builder.s = true
        player = L_2.a_5.let {
            @Suppress("DEPRECATION")
            androidx.media3.exoplayer.g_2(builder)
        }
    }

    /**
     * Returns null when there is no configuration or none of the four values is delivered, so the
     * builder keeps its own speed control.
     */
    fun buildLivePlaybackSpeedControlConfiguration(): J_2? {
        val configuration = androidPlayerConfiguration ?: return null

        val speedControlBuilder = d_2.a_2()
        val flag = DeliveryFlag()
        flag.deliver(configuration.fallbackMinPlaybackSpeed) {
            Log.d(
                "ExoPlayerConfiguration",
                "ExoPlayerParams - Setting fallback min playback speed: $it"
            )
            val fallbackMinPlaybackSpeed = it.toFloat()
            // The condition requires a speed in (0, 1], e.g. 0.97.
            a_2.b(0f < fallbackMinPlaybackSpeed && fallbackMinPlaybackSpeed <= 1f)
            speedControlBuilder.a = fallbackMinPlaybackSpeed
        }
        flag.deliver(configuration.proportionalControlFactor) {
            Log.d(
                "ExoPlayerConfiguration",
                "ExoPlayerParams - Setting proportional control factor: $it"
            )
            val proportionalControlFactor = it.toFloat()
            a_2.b(proportionalControlFactor > 0f)
            // The configured factor is scaled down by a million before storing, e.g. 0.1 becomes
            // 1.0E-7.
            speedControlBuilder.b = proportionalControlFactor / 1E06f
        }
        flag.deliver(configuration.targetLiveOffsetIncrementOnRebufferMs) {
            Log.d(
                "ExoPlayerConfiguration",
                "ExoPlayerParams - Setting target live offset increment on rebuffer: $it"
            )
            val targetLiveOffsetIncrementOnRebufferMs = it.toLong()
            a_2.b(targetLiveOffsetIncrementOnRebufferMs >= 0L)
            speedControlBuilder.d = L_2.K(targetLiveOffsetIncrementOnRebufferMs)
        }
        flag.deliver(configuration.minPossibleLiveOffsetSmoothingFactor) {
            Log.d(
                "ExoPlayerConfiguration",
                "ExoPlayerParams - Setting min possible live offset smoothing factor: $it"
            )
            val minPossibleLiveOffsetSmoothingFactor = it.toFloat()
            // The condition requires a factor in [0, 1); 1 itself is outside it.
            a_2.b(minPossibleLiveOffsetSmoothingFactor >= 0f && minPossibleLiveOffsetSmoothingFactor < 1f)
            speedControlBuilder.e = minPossibleLiveOffsetSmoothingFactor
        }

        if (flag.isDelivered()) {
            // speedControlBuilder.c is never assigned here, so it keeps the builder's own value.
            return d_2(
                speedControlBuilder.a,
                speedControlBuilder.b,
                speedControlBuilder.c,
                speedControlBuilder.d,
                speedControlBuilder.e
            )
        }

        return null
    }

    fun buildLoadControlConfiguration(): j_2? {
        val configuration = androidPlayerConfiguration ?: return null

        val maxBufferMs = configuration.maxBufferMs?.toInt()
        val minBufferMs = configuration.minBufferMs?.toInt()
        val bufferForPlaybackMs = configuration.bufferForPlaybackMs?.toInt()
        val bufferForPlaybackAfterRebufferMs =
            configuration.bufferForPlaybackAfterRebufferMs?.toInt()

        // If any one of the four durations is set, the missing ones fall back to the defaults
        // below. For example, minBufferMs 10000 alone gives min 10000, max 50000, playback 2500
        // and rebuffer 5000.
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

            bufferDurationsMsMin = minBufferMs ?: 50000
            bufferDurationsMsMax = maxBufferMs ?: 50000
            bufferForPlaybackMs_ = bufferForPlaybackMs ?: 2500
            bufferForPlaybackAfterRebufferMs_ =
                bufferForPlaybackAfterRebufferMs ?: 5000

            e_2.r(bufferForPlaybackMs_, 0, "bufferForPlaybackMs", "0")
            e_2.r(
                bufferForPlaybackAfterRebufferMs_,
                0,
                "bufferForPlaybackAfterRebufferMs",
                "0"
            )
            // These calls pair minBufferMs with both playback thresholds and maxBufferMs with
            // minBufferMs, using the merged values. A lone maxBufferMs of 30000 is therefore
            // paired with the default min of 50000.
            e_2.r(
                bufferDurationsMsMin,
                bufferForPlaybackMs_,
                "minBufferMs",
                "bufferForPlaybackMs"
            )
            e_2.r(
                bufferDurationsMsMin,
                bufferForPlaybackAfterRebufferMs_,
                "minBufferMs",
                "bufferForPlaybackAfterRebufferMs"
            )
            e_2.r(
                bufferDurationsMsMax,
                bufferDurationsMsMin,
                "maxBufferMs",
                "minBufferMs"
            )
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
            e_2.r(
                retainBackBufferDurationMs,
                0,
                "backBufferDurationMs",
                "0"
            )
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
            // A new allocator is created on every call.
            val allocator = i2.e_2()
            return e_2(
                allocator,
                bufferDurationsMsMin,
                bufferDurationsMsMax,
                bufferForPlaybackMs_,
                bufferForPlaybackAfterRebufferMs_,
                targetBufferSize,
                prioritizeTimeOverSizeThresholds,
                retainBackBufferDurationMs,
                retainBackBufferFromKeyframe
            )
        }

        return null
    }

    /*
    * move to the live point when possible, otherwise let the player go to its default position
     */
    fun goToLivePoint(interval: Long){
        val timeline = player.s()

        if(!timeline.q()){
            val window = B_2.c_2()
            timeline.o(player.R(), window)

            // Seeks to interval only when window.a() holds and W(window.m) is positive. In
            // addition, either W(window.l) must be zero or W(window.m) must exceed it by more than
            // 1 * 60000. Every other case, including an empty timeline, calls E().
            if(window.a() && L_2.W(window.m)  > 0){
                if((L_2.W(window.l) == 0L) || (L_2.W(window.m) - L_2.W(window.l) > 1 *60000)){
                    player.seekTo(interval)
                }
                else{
                    player.E()
                }
            }
            else{
                player.E()
            }
        }
        else{
            // empty timeline
            player.E()
        }
        // Runs on every branch, after the seek or E().
        player.m(true)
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
