/*
 * Shows a ConstraintLayout overlay only when the player is fullscreen and the device is in
 * portrait, and hides it otherwise. Once a modules provider is set, the overlay paints its views
 * with the configured overlay colours. It then re-checks visibility on each configuration change,
 * each player size change and each player2 state emission, and once right away. clearDisposables
 * removes these owner-keyed subscriptions and cancels the collecting job, so it pairs with
 * onModulesProviderSet as teardown.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.renrovo.divamobilelib.databinding.AdditionalInfoBinding
import com.renrovo.divamobilelib.ui.ModularConstraintLayout
import com.renrovo.divamobilelib.ui.PlayerMode
import com.renrovo.divamobilelib.utils.ServiceLocator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A null context throws NullPointerException at construction through the !! below.
 */
class AdditionalInfo @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ModularConstraintLayout(context!!, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout's children to this view during
     * construction.
     */
    val binding = AdditionalInfoBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Holds the state-flow collector so that a repeated provider set cancels the old collector
     * before starting a new one.
     */
    private var player2StateJob: Job? = null

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)

        // Color.parseColor throws IllegalArgumentException if a configured colour string cannot be
        // parsed.
        val colors = modulesProvider.configuration.settings().colours
        binding.cardView.setBackgroundColor(Color.parseColor(colors.overlayBackgroundColor))
        binding.overlayView.setBackgroundColor(Color.parseColor(colors.overlayBackgroundColor))
        binding.headerTitle.titleText?.setTextColor(Color.parseColor(colors.overlayTextColor))
        binding.headerTitle.subTitleText?.setTextColor(Color.parseColor(colors.overlayTextColor))

        // add listeners
        // 1. orientation change
        modulesProvider.activityService.onConfigurationChanged.subscribe(this) {
            // Subscribing with this as owner lets clearDisposables remove the listener with
            // unsubscribeOwner(this).
            updateVisibility(it,
                modulesProvider.uiService.playerSize,
                modulesProvider.fragment.api.player2().isReady2)
        }
        // 2. player size change
        modulesProvider.uiService.playerSizeChange.subscribe(this) { playerSize ->
            updateVisibility(modulesProvider.activityService.currentConfiguration,
                playerSize,
                modulesProvider.fragment.api.player2().isReady2)
        }
        // 3. player2 status change
        player2StateJob?.cancel()
        // Launched in the fragment's lifecycleScope, so the collector also stops when that scope
        // is cancelled.
        player2StateJob = modulesProvider.fragment.lifecycleScope.launch {
            // This collection runs until clearDisposables cancels it or the fragment's
            // lifecycleScope is cancelled.
            modulesProvider.fragment.api.player2().stateFlow
                    .collect {
                        val player2 = modulesProvider.activityService.divaFragment.api.player2()
                        updateVisibility(modulesProvider.activityService.currentConfiguration,
                            modulesProvider.uiService.playerSize,
                            player2.isReady2)
                    }
        }

        // setup default visibility
        updateVisibility(modulesProvider.activityService.currentConfiguration,
            modulesProvider.uiService.playerSize,
            modulesProvider.fragment.api.player2().isReady2)

        // pass to sub-modules
        binding.headerTitle.highlightBadge?.parentIsAdditionalInfo = true
        // The ?. skips both assignments when headerTitle has no highlight badge.
        binding.headerTitle.highlightBadge?.parentManageVisibility = true
    }

    /**
     * Gives VISIBLE only when both checks pass. For example, portrait and fullscreen gives
     * VISIBLE, but landscape and fullscreen gives GONE.
     */
    private fun updateVisibility(configuration: Configuration?, playerSize: PlayerMode, playerReady2: Boolean) {
        var isOkOrientation = false
        // A null configuration throws here, so callers must pass a current configuration.
        if (configuration!!.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isOkOrientation = true
        }
        val isFullscreen = playerSize.isFullscreen

        visibility = if (isFullscreen && isOkOrientation ) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Clears the subscriptions, then cancels and nulls the job so that a later
     * onModulesProviderSet starts clean, and finally runs the superclass cleanup.
     */
    override fun clearDisposables() {
        modulesProvider?.pushService?.scoreChange?.unsubscribeOwner(this)
        modulesProvider?.videoMetadataService?.videoMetadataChange?.unsubscribeOwner(this)
        modulesProvider?.activityService?.onConfigurationChanged?.unsubscribeOwner(this)
        modulesProvider?.uiService?.playerSizeChange?.unsubscribeOwner(this)
        player2StateJob?.cancel()
        player2StateJob = null
        super.clearDisposables()
    }
}
