/*
 * Shows whether the player is at the live edge and doubles as a go-to-live button. Once the
 * modules provider is set, it takes the analytics, player and dictionary services and resolves its
 * two texts. It then draws the icon, label and click handler for the current streaming type.
 * Finally it subscribes to streaming-type, metadata, player-state and player-size changes, and
 * each of these recomputes visibility. The texts must be resolved before the first setState,
 * because setState copies them into the label.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.defaults.StreamingType
import app.defaults.getMessageOrPlaceholder
import app.defaults.isLiveWithoutDvr
import com.renrovo.divacorelib.models.AssetState
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.services.AnalyticsDispatcher
import com.renrovo.divamobilelib.services.providers.MediaPlayerService
import com.renrovo.divamobilelib.utils.ServiceLocator

class ControlSwitchLiveState @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ModularConstraintLayout(context, attrs, defStyleAttr) {
    var switchLiveStateContainer: View? = null

    var switchLiveStateLabel: TextView? = null

    var switchLiveStateIcon: View? = null

    var analyticsDispatcher: AnalyticsDispatcher? = null

    var mediaPlayerService: MediaPlayerService? = null
    var dictionary: DictionaryClean? = null

    private var videoMetadata: VideoMetadataClean? = null
    /**
     * Both texts are overwritten by updateTexts when the provider is set, and only then, so later
     * dictionary changes never reach the label.
     */
    var liveText: String = "live"
    var goToLiveText: String = "go live"



    private fun getGoToLiveDrawable(): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.switch_go_to_live)
    }

    private fun getLiveDrawable(): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.switch_live)
    }

    private fun getStateDrawable(streamingType: StreamingType): Drawable? {
        return if (streamingType == StreamingType.LIVE_SYNC)
            null
        else
            ContextCompat.getDrawable(context, R.drawable.switch_live_state)
    }

    /**
     * A null dictionary or a missing key leaves the text empty; it does not fall back to the
     * initial values.
     */
    private fun updateTexts() {
        val dictionary = this.dictionary
        if(dictionary != null){
            liveText = getMessageOrPlaceholder(dictionary, "diva_live") ?: ""
            goToLiveText = getMessageOrPlaceholder(dictionary, "diva_go_live") ?: ""
        }
        else{
            liveText = ""
            goToLiveText = ""
        }
    }

    /**
     * The control is hidden for VOD assets. For live assets without DVR it shows only when the
     * player is both in LIVE_SYNC and PLAYING, so a paused live-sync stream hides it. With no
     * metadata yet it stays visible. Multiview hides it whatever the asset.
     */
    private fun updateVisibility() {
        var hasToBeHidden = false

        val videoMetadata = this.videoMetadata

        if(videoMetadata != null){
            if(videoMetadata.assetState == AssetState.vod){
                hasToBeHidden = true
            }
            else if(videoMetadata.isLiveWithoutDvr()){
                hasToBeHidden = if(mediaPlayerService?.streamingType == StreamingType.LIVE_SYNC) mediaPlayerService?.state != State.PLAYING else true
            }
        }

        // The container keeps its layout space even when not shown
        switchLiveStateContainer?.let{
            it.visibility = if(!hasToBeHidden && modulesProvider?.uiService?.playerSize?.isMultiview != true) View.VISIBLE else View.INVISIBLE
        }
    }


    /**
     * Each call installs a new click listener that captures this call's streaming type, and every
     * video mode change calls it again.
     */
    private fun setState(streamingType: StreamingType) {
        switchLiveStateIcon?.background = if(streamingType == StreamingType.LIVE_SYNC) getLiveDrawable() else getGoToLiveDrawable()
        switchLiveStateLabel?.text = if(streamingType == StreamingType.LIVE_SYNC) liveText else goToLiveText

        switchLiveStateContainer?.setOnClickListener{
            goLive(streamingType)
        }
    }


    // The second element of the pair is the new metadata
    private fun updateVideoMetadata(pair: Pair<VideoMetadataClean?, VideoMetadataClean?>) {
        videoMetadata = pair.second
        // Metadata is stored even before the player service exists, but visibility is only
        // computed once the service is there.
        if(mediaPlayerService == null) { return }
        updateVisibility()
    }




    /**
     * The click listener is removed so that a tap after teardown cannot reach goLive.
     */
    override fun clearDisposables() {
        analyticsDispatcher = null
        mediaPlayerService = null
        dictionary = null
        switchLiveStateContainer?.setOnClickListener(null)
        super.clearDisposables()
    }



    override fun onAttachContext(context: Context) {
        View.inflate(getContext() , R.layout.control_switch_live_state, this)
        switchLiveStateLabel = findViewById(R.id.switch_live_state_label)
        switchLiveStateContainer = findViewById(R.id.switch_live_state_container)
        switchLiveStateIcon = findViewById(R.id.switch_live_state_icon)
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        analyticsDispatcher = modulesProvider.analyticsDispatcher

        mediaPlayerService = modulesProvider.mediaPlayerService

        dictionary = modulesProvider.configuration.dictionary()

        updateTexts()

        setState(modulesProvider.mediaPlayerService.streamingType)

        addDisposable(modulesProvider.mediaPlayerService.videoModeChanged().subscribe(this){ streamingType ->
            onStreamingTypeChanged(streamingType)
            refreshVisibility()
        })

        // Seeds the current metadata as if it had just changed, with no previous value.
        updateVideoMetadata(Pair(null, modulesProvider.videoMetadataService.videoMetadata))

        addDisposable(modulesProvider.videoMetadataService.videoMetadataChange.observe { pair ->
            onVideoMetadataChanged(pair)
        })

        updateVisibility()


        addDisposable(mediaPlayerService?.stateChanged?.subscribe(this){
            refreshVisibility()
        })
        addDisposable(modulesProvider.uiService.playerSizeChange.observe(true){ refreshVisibility() })

    }


    private fun onVideoMetadataChanged(pair: Pair<VideoMetadataClean?, VideoMetadataClean?>) {
        updateVideoMetadata(pair)
    }






    private fun onStreamingTypeChanged(streamingType: StreamingType) {
        setState(streamingType)
    }

    /**
     * A tap while already in LIVE_SYNC does nothing. Otherwise analytics receives the modal,
     * multiview and highlight flags, each false when unknown, before the player is asked to jump
     * to live.
     */
    private fun goLive(streamingType: StreamingType) {
        if(streamingType == StreamingType.LIVE_SYNC) { return }
        analyticsDispatcher?.let{
            it.trackControlbarGoLive(modulesProvider?.modalVideoService?.modalVideoMode == true,
                                     modulesProvider?.uiService?.playerSize?.isMultiview == true,
                                     modulesProvider?.highlightsModule?.isHighlightMode == true)
        }
        mediaPlayerService?.goToLiveUserRequest()
    }


    private fun refreshVisibility() {
        updateVisibility()
    }

}
