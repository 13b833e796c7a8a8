package com.renrovo.divamobilelib.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import app.defaults.getMessageOrPlaceholder
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.databinding.SettingsPanelBinding
import com.renrovo.divamobilelib.events.observeNotNullOnMain
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator

internal class HdrSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ModularConstraintLayout(context, attrs, defStyle) {

    private val binding = SettingsPanelBinding.inflate(LayoutInflater.from(context), this, true)

    var manualHdrChange: Boolean = false

    private val hdrCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        manualHdrChange = true
        modulesProvider?.uiService?.hdrEnabled = isChecked
    }

    /**
     * Sets the text of the settings panel footer.
     * @param text The info text for the footer
     */
    private fun setInfoText(text: String) {

        // Empty text uses INVISIBLE rather than GONE, so the footer keeps its space in the layout.
        if (text.isEmpty()) {
            if (binding.footerText.visibility != View.INVISIBLE) {
                binding.footerText.visibility = View.INVISIBLE
            }
        } else if (binding.footerText.visibility != View.VISIBLE) {
            binding.footerText.visibility = View.VISIBLE
        }

        // Text is only replaced when it differs, which avoids redundant relayouts.
        if (binding.footerText.text != text) {
            binding.footerText.text = text
        }
    }

    /**
     * Bind the texts to label using the current language dictionary
     */
    private fun bindDictionaryTexts() {
        binding.descriptionText.text = modulesProvider?.configuration?.dictionary?.getMessageOrPlaceholder("diva_settings")
        binding.switchLabel.text = modulesProvider?.configuration?.dictionary?.getMessageOrPlaceholder("diva_settings_hdr_enable")
        binding.valueText.text = modulesProvider?.configuration?.dictionary?.getMessageOrPlaceholder("diva_settings_close")
    }

    /** Unsubscribes from the services and releases the modules provider */
    override fun clearDisposables() {
        // These owner subscriptions are removed before the provider is cleared, because after that
        // the safe calls would reach nothing.
        modulesProvider?.pushService?.scoreChange?.unsubscribeOwner(this)
        modulesProvider?.activityService?.onResume?.unsubscribeOwner(this)
        modulesProvider?.activityService?.onOrientationChanged?.unsubscribeOwner(this)
        modulesProvider = null
        super.clearDisposables()
    }

    /** Performs view setup once the modules provider is set */
    override fun onModulesProviderSet(value: ServiceLocator) {
        modulesProvider = value

        binding.secondSection.setBackgroundResource(DivaResourceIds.DrawableGroup.settingsBackground)
        // Making the section clickable lets it take the close click instead of passing the touch
        // through.
        binding.secondSection.isClickable = true

        // bind the texts to label using the current language dictionary
        bindDictionaryTexts()

        // if videoMetadata is updated, update the info text
        value.videoMetadataService.videoMetadataChange.observeNotNullOnMain(this) {
            // The footer is rebuilt only when the pair's two values differ.
            if (it.first != it.second) {
                val result = DeviceUtils.buildPlayByPlayTitle(value.configuration.setting, value.videoMetadataService.videoMetadata, value.pushService.scoreItem)
                setInfoText(result)
            }
        }

        // set initial info text
        setInfoText(DeviceUtils.buildPlayByPlayTitle(value.configuration.setting, value.videoMetadataService.videoMetadata, value.pushService.scoreItem))

        // subscribe to score changes to update the info text
        value.pushService.scoreChange.observeNotNullOnMain(this) { playByPlay ->
            setInfoText(DeviceUtils.buildPlayByPlayTitle(value.configuration.setting, value.videoMetadataService.videoMetadata, playByPlay))
        }

        // clicking the section closes the panel
        binding.secondSection.setOnClickListener { modulesProvider?.uiService?.settingsVisible = false }

        // set initial visibility of panel
        setSettingsVisibility(value.uiService.settingsVisible, false, false)

        // subscribe to toggle panel events
        addDisposable(value.uiService.settingsVisibilityChange
                .observe { setSettingsVisibility(it, true, false) })

        // Leaving fullscreen hides the panel at once, without animation.
        addDisposable(value.uiService.playerSizeChange
                .subscribe(this) { if (it != PlayerMode.FULLSCREEN) setSettingsVisibility(false, false, false) })

        // On rotation the current state is re-applied without animation and without tracking
        // analytics.
        addDisposable(value.activityService.onOrientationChanged
                .subscribe(this) { setSettingsVisibility(value.uiService.settingsVisible, false, true) })

        addDisposable(value.endOfPlayModule.visibilityChange
                .subscribe(this) { if (it) value.uiService.settingsVisible = false })

        addDisposable(value.activityService.onBackPressed
                .subscribe(this) { value.uiService.settingsVisible = false })

        observeHdrState()
    }

    private fun observeHdrState() {
        // The current state is applied first, and later changes then arrive through the
        // subscriptions.
        updateHdrVisibility()
        addDisposable(modulesProvider?.uiService?.hdrSettingsVisibleChange?.observe { updateHdrVisibility() })
        // With no provider, the switch starts unchecked.
        val initialValue = modulesProvider?.uiService?.hdrEnabled ?: false
        updateHdrSwitch(binding.toggleSwitch, initialValue)
        addDisposable(modulesProvider?.uiService?.hdrEnabledChange?.observe { value -> updateHdrSwitch(binding.toggleSwitch, value) })
    }

    fun updateHdrVisibility() {
        binding.switchContainer.visibility = if (modulesProvider?.uiService?.hdrSettingsVisible == true)  View.VISIBLE else View.GONE
    }
    /** Hide view */
    fun hide() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    /** Show view */
    fun show() {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
    }

    /** Updates the switch without notifying the listener; tracks the change if it was made by the user */
    fun updateHdrSwitch(toggle: SwitchCompat?, isActive: Boolean) {
        // The listener is detached while the state is set, so a programmatic update neither marks
        // a manual change nor writes back to the service, which could otherwise loop.
        toggle?.setOnCheckedChangeListener(null)
        toggle?.isChecked = isActive
        toggle?.setOnCheckedChangeListener(hdrCheckedChangeListener)

        // Analytics fire only when the new state came from the user's own toggle; the flag is
        // cleared so later service-driven updates are not tracked.
        if (manualHdrChange) {
            manualHdrChange = false
            if (isActive) {
                modulesProvider?.analyticsDispatcher?.trackSettingsHDREnable()
            } else {
                modulesProvider?.analyticsDispatcher?.trackSettingsHDRDisable()
            }
        }
    }

    /**
     * Sets the visibility of the settings panel
     * @param isShowing Whether or not the panel is showing
     * @param animated Whether or not to animate the panel up or down
     * @param skipAnalytics Whether or not to skip tracking the open and close events
     */
    fun setSettingsVisibility(isShowing: Boolean, animated: Boolean, skipAnalytics: Boolean) {
        modulesProvider?.fragment?.showSettings(isShowing)
        if (skipAnalytics.not()) {
            // Open and close are tracked only on a real transition (GONE to shown, VISIBLE to
            // hidden), so repeated calls with the same state do not double-count. This check must
            // run before visibility is changed below.
            if (isShowing) {
                if (visibility == View.GONE) modulesProvider?.analyticsDispatcher?.trackSettingsOpen()
            } else if (visibility == View.VISIBLE) {
                modulesProvider?.analyticsDispatcher?.trackSettingsClose()
            }
        }

        val transparencyValue = 0.88f
        if (animated) {
            alpha = if (isShowing) 0f else transparencyValue

            if (isShowing) {
                visibility = View.VISIBLE
            }

            // The panel slides over a third of the screen height, e.g. 1920 px gives 640; with no
            // display metrics, 600 gives 200.
            val maxAllowedHeight = (context?.resources?.displayMetrics?.heightPixels ?: 600) / 3
            if (isShowing) {
                translationY = maxAllowedHeight.toFloat()
            }

            animate()
                .translationY(if (isShowing) 0f else maxAllowedHeight.toFloat())
                .alpha(if (isShowing) transparencyValue else 0f)
                .setDuration(200L)
                .setListener(object :  
                    AnimatorListenerAdapter()  {

                    override fun onAnimationEnd(animation: Animator) {
                        // After a hide, alpha goes back to 0.88 so the hidden view keeps the same
                        // alpha as the non-animated path.
                        if (!isShowing) {
                            visibility = View.GONE
                            alpha = transparencyValue
                        }
                    }
                })
        } else {
            alpha = transparencyValue
            visibility = if (isShowing) View.VISIBLE else View.GONE
        }
 
    }

    /**
     * Consumes all touch events so they don't reach the views behind the panel
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean = true

    /**
     * Clicks are reported as handled, matching onTouchEvent, which consumes every touch.
     */
    override fun performClick(): Boolean = true

}
