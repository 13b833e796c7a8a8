/*
 * Shows or hides a control bar's VR button, multiview button and seek view from the current video
 * metadata, player size, cast state and highlight mode. initialize wires three sources. Metadata
 * changes refresh both buttons. The highlight flow refreshes the multiview button. The combined
 * cast-connection and player-size stream refreshes the seek view, which in turn recomputes VR
 * visibility, and the multiview button. Visibility is recomputed from the services on every event
 * rather than cached.
 */
package com.renrovo.divamobilelib.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.defaults.hasStereo
import com.renrovo.divacorelib.models.VideoListBehaviour
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.events.combineLatest2
import com.renrovo.divamobilelib.events.observeNotNullOnMain
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class ControlBarBaseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ModularConstraintLayout(context, attrs, defStyle) {

    var mutiviewButton: ImageView? = null

    /**
     * Clears the multiview state through the fragment's multiview API; nothing happens if any link
     * in the chain is null.
     */
    private fun onMutiviewButtonClick(view: View) {
        modulesProvider?.fragment?.api?.multiviewApi?.clearMultiview()
    }

    private fun bindMutiviewButton() {
        updateVrIconVisibility()
        mutiviewButton?.setOnClickListener { view ->
            this.onMutiviewButtonClick(view)
        }
    }

    var controlBarSeekView: ControlBarSeekView? = null

    var vrIcon: ImageView? = null

    private fun onVrButtonClick(view: View) {
        modulesProvider?.analyticsDispatcher?.track360VrButtonClick(isEmbeddedMultiview)
        modulesProvider?.analyticsDispatcher?.track360VrEnable(isEmbeddedMultiview)
        modulesProvider?.uiService?.setVrMode(true)
    }

    private fun updateVrIcon() {
        // Returns early while no metadata is loaded, so the VR click listener is only attached
        // once the metadata-change observer calls this again.
        modulesProvider?.videoMetadataService?.videoMetadata ?: return

        this.updateVrIconVisibility()
        vrIcon?.setOnClickListener { view -> onVrButtonClick(view) }
    }

    private fun updateVrIconVisibility() {
        // Requires the view's context to be an Activity; any other context makes this cast throw.
        val activity = context as Activity
        val playerSize = modulesProvider?.uiService?.playerSize
        val videoMetadata = modulesProvider?.videoMetadataService?.videoMetadata
        val isPhone = DeviceUtils.isPhone(activity)
        // All five checks must hold. A tablet, a non-fullscreen player, or null capabilities each
        // hide the icon.
        val showVrIcon = isPhone &&
                playerSize?.isFullscreen == true &&
                videoMetadata != null &&
                videoMetadata.hasStereo() &&
                videoMetadata.capabilities?.vr == true

        // Embedded multiview hides the icon even when every other condition is met.
        vrIcon?.visibility = when {
            showVrIcon && !isEmbeddedMultiview -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun updateMutiviewButton() {
        // Needs at least one video list with a multiview behaviour. The cast and highlight checks
        // compare with false, so a null service or provider gives false and hides the button.
        val showMultiviewButton =
            modulesProvider?.videoMetadataService?.videoMetadata?.videoLists
                ?.filter { it.behaviour == VideoListBehaviour.multiview ||
                        it.behaviour == VideoListBehaviour.multistreamMultiview }
                ?.isNotEmpty() == true &&
                    !isEmbeddedMultiview &&
                    modulesProvider?.chromecastService?.isChromecastMode() == false &&
                    modulesProvider?.highlightsModule?.isHighlightMode == false

        mutiviewButton?.visibility =  when {
            showMultiviewButton -> View.VISIBLE
            else -> View.GONE
        }
    }

    override
    fun clearDisposables() {
        // Observers are removed by owner, matching the owner passed when they were registered.
        modulesProvider?.uiService?.tabletOverlayActiveChange?.unsubscribeOwner(this)
        modulesProvider?.videoMetadataService?.videoMetadataChange?.unsubscribeOwner(this)

        vrIcon?.setOnClickListener(null)

        super.clearDisposables()
    }

    override
    fun initialize(modulesProvider: ServiceLocator) {
        super.initialize(modulesProvider)

        mutiviewButton = findViewById(DivaResourceIds.StringGroup.mutiviewBtn)

        updateVrIcon()

        bindMutiviewButton()

        modulesProvider.videoMetadataService.videoMetadataChange.observeNotNullOnMain(this) {
            updateVrIcon()
            updateMutiviewButton()
        }

        // Collected on the main thread in the fragment's lifecycle scope, so collection ends when
        // that scope is cancelled.
        modulesProvider.fragment.lifecycleScope.launch(Dispatchers.Main) {
            modulesProvider.highlightsModule.selectedHighlightFlow.collect {
                updateMutiviewButton()
            }
        }

        // Registered through addDisposable so that the parent's clearDisposables can release it.
        addDisposable(
            (modulesProvider.chromecastService.connectionStateChange
                .combineLatest2(modulesProvider.uiService.playerSizeChange))
                .subscribe(true) {
                    updateControlBarSeekView()
                    updateMutiviewButton()
                }
        )
    }

    val isEmbeddedMultiview: Boolean
        get() = modulesProvider?.uiService?.playerSize == PlayerMode.EMBEDDED_MULTIVIDEO

    open fun updateControlBarSeekView() {
        // INVISIBLE keeps the seek view's layout space, unlike the GONE used for the buttons.
        controlBarSeekView?.visibility = if (isEmbeddedMultiview) View.INVISIBLE else View.VISIBLE

        updateVrIconVisibility()
    }
}
