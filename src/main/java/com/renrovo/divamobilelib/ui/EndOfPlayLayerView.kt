/*
 * Shows the end-of-play layer over the player, using a complete layout in landscape and a minimal
 * layout otherwise. When the modules provider is set, it subscribes to configuration, tablet
 * overlay, player size, end-of-play visibility and metadata changes, and passes each subscription
 * to addDisposable so that clearDisposables can drop it. A visible event lays out the view and
 * posts refreshRunnable after 500 ms, which loads the watch-again image and then calls showView. A
 * hidden event cancels that pending post and hides the layer. Work posted from callbacks goes
 * through BackgroundExecutor.mainHandler.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.databinding.EndOfPlayBinding
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ServiceLocator as ModulesProvider
import com.renrovo.divamobilelib.utils.ViewAnimations

internal class EndOfPlayLayerView : ModularConstraintLayout {
    /**
     * Inflated with attachToParent set to true, so the layout's children become children of this
     * view; as a property initializer it runs before the constructor body, which already uses it.
     */
    private val binding = EndOfPlayBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        binding.divaEopHeader.setEoPView(true)
    }

    /**
     * Does nothing while no modules provider is set; otherwise the image load is started before
     * the layer is made visible.
     */
    private fun refreshEndOfPlay() {
        modulesProvider?.let {
            loadWatchAgainImage()
            showView()
        }
    }

    private fun refreshControls() {
        // Any null link in the chain skips hiding the controls.
        modulesProvider?.activityService?.playerWrapper?.binding?.controlsView?.markHidden()
    }

    private fun showCompleteView() {
        binding.divaEopCompleteView.showView()
    }

    private fun loadWatchAgainImage() {
        // A null model, such as a missing watch-again entry, makes Glide show the fallback; the
        // same drawable is used while loading and on error, so the icon is never empty.
        Glide.with(context)
            .load(modulesProvider?.endOfPlayModule?.getWatchAgain()?.image)
            .placeholder(R.drawable.diva_controls_eop_again)
            .error(R.drawable.diva_controls_eop_again)
            .fallback(R.drawable.diva_controls_eop_again)
            .into(binding.iconImage)
    }

    private fun updateLayout() {
        val config = modulesProvider?.activityService?.currentConfiguration
        val tabletOverlayActive = modulesProvider?.uiService?.tabletOverlayActive ?: false

        // With no configuration, the layout is left as it is, including header visibility.
        if (config == null) return

        // The complete layout needs all three conditions: for example, a landscape phone in
        // multiview still gets the minimal layout.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE
            && !tabletOverlayActive
            && !isMultiviewActive()
        ) {
            binding.divaEopHeader.setBlurVisible(true)
            binding.divaEopHeader.setGradientVisible(true)
            binding.divaEopCompleteView.visibility = View.VISIBLE
            binding.divaEopMinimalView.visibility = View.GONE
            binding.divaEopHeaderGradient.visibility = View.VISIBLE
            binding.divaEopBlurLayer.visibility = View.GONE
            // Posted, so showCompleteView runs on a later main-loop pass after the visibility
            // changes above.
            BackgroundExecutor.mainHandler.post(::showCompleteView)
        } else {
            binding.divaEopHeader.setBlurVisible(false)
            binding.divaEopHeader.setGradientVisible(false)
            binding.divaEopCompleteView.visibility = View.GONE
            binding.divaEopMinimalView.visibility = View.VISIBLE
            binding.divaEopHeaderGradient.visibility = View.GONE
            binding.divaEopBlurLayer.visibility = View.VISIBLE
        }
        // Applied after either branch, so the header stays hidden in multiview.
        binding.divaEopHeader.visibility = if (isMultiviewActive()) View.GONE else View.VISIBLE
    }

    private fun isMultiviewActive(): Boolean =
        modulesProvider?.uiService?.playerSize?.isMultiview() ?: false

    override fun clearDisposables() {
        // A pending refresh is cancelled before hiding, so the delayed post cannot show the layer
        // again after cleanup.
        BackgroundExecutor.mainHandler.removeCallbacks(refreshRunnable)
        visibility = View.GONE
        super.clearDisposables()
    }

    override fun onModulesProviderSet(modulesProvider: ModulesProvider) {
        super.onModulesProviderSet(modulesProvider)

        modulesProvider.activityService.onConfigurationChanged.subscribeRaw(true) {
            updateLayout()
        }.let(::addDisposable)

        modulesProvider.uiService.tabletOverlayActiveChange.subscribeRaw(true) {
            updateLayout()
        }.let(::addDisposable)

        modulesProvider.uiService.playerSizeChange.subscribeRaw(true) {
            updateLayout()
        }.let(::addDisposable)

        // Fades the header out while the tablet overlay is active and back in when it closes, then
        // passes the same flag to the complete view.
        modulesProvider.uiService.tabletOverlayAnimationEnd.subscribeRaw {
            if (modulesProvider.uiService.tabletOverlayActive) {
                ViewAnimations.fadeOut(binding.divaEopHeader)
            } else {
                ViewAnimations.fadeIn(binding.divaEopHeader)
            }
            binding.divaEopCompleteView.tabletOverlayActive = modulesProvider.uiService.tabletOverlayActive
        }.let(::addDisposable)

        modulesProvider.endOfPlayModule.visibilityChange.subscribeRaw { visible ->
            if (!modulesProvider.endOfPlayModule.isEnabled()) return@subscribeRaw
            if (visible) {
                updateLayout()
                // Showing is delayed by 500 ms after the layout update.
                BackgroundExecutor.mainHandler.postDelayed(refreshRunnable, 500)
            } else {
                BackgroundExecutor.mainHandler.removeCallbacks(refreshRunnable)
                hideIfVisible()
            }
        }.let(::addDisposable)

        modulesProvider.videoMetadataService.videoMetadataChange.subscribeRaw {
            // The image is reloaded only when the video lists are loaded, the module reports a
            // change, and the image differs between the pair's first and second metadata.
            if (modulesProvider.endOfPlayModule.videoListModel != null
                && modulesProvider.endOfPlayModule.isChanged
                && it.first?.image != it.second?.image
            ) {
                BackgroundExecutor.mainHandler.post { loadWatchAgainImage() }
            }
        }.let(::addDisposable)

        // Lays out once right away using the current state.
        updateLayout()
    }

    fun hideIfVisible() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    // Loads the watch again image and shows the end of play
    private val refreshRunnable = Runnable {
        refreshEndOfPlay()
    }

    /**
     * True when the complete view is visible and reports showing, or when the minimal view is
     * visible with its replay button and no multiview is active.
     */
    fun isEndOfPlayShowing(): Boolean = (binding.divaEopCompleteView.visibility == View.VISIBLE && binding.divaEopCompleteView.isShowing)
            || (binding.divaEopMinimalView.visibility == View.VISIBLE && binding.divaEopMinimalView.isReplayButtonVisible && !isMultiviewActive())

    fun showView() {
        BackgroundExecutor.mainHandler.post { refreshControls() }
        visibility = View.VISIBLE

        // Reads the related video lists when they are not loaded yet
        modulesProvider?.endOfPlayModule?.videoListModel ?: modulesProvider?.endOfPlayModule?.readEoPVideoLists()
    }
}
