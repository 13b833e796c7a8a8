/*
 * Runs a menu panel plugin whose launcher button is shown only in landscape and whose availability
 * follows the player's UI state. Service locator events (VR mode, player size, orientation, tablet
 * overlay) drive checkState and markAvailable. checkState saves the state from before a refusal as
 * a pending state, so a later successful check can restore it. attachView must run before
 * setOnClickCallback, since both act on the container that attachView creates and dispose clears.
 */
package com.renrovo.divamobilelib.plugin

import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.renrovo.divamobilelib.apis.WatchTogetherApi
import com.renrovo.divamobilelib.ui.PlayerMode as PlayerSize
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator
import plugin.PluginError
import app.panel.MenuPanelDefinition
import result.AuthResult
import result.PluginErrorType

class MenuPanelPlugin(
    pluginID: String,
    pluginType: PluginType,
    private val definition: MenuPanelDefinition
) : StatefulPlugin(pluginID, pluginType, definition) {

    var container: ViewGroup? = null
        private set
    private var disposed = false

    val isAvailable: Boolean
        get() = state.isAvailable

    /**
     * This replaces the base rule of not being disabled: here only an available or active state
     * counts as usable.
     */
    override val isUsable: Boolean
        get() = state.isAvailable || state.isActive


    override fun activate() {
        // Applies the current orientation once the plugin has been set up
        Handler(Looper.getMainLooper()).post {
            // The block runs after activate has returned, so dispose may already have run; the
            // flag stops it from reading the definition then.
            if (disposed) return@post
            val configuration = definition.content.invoke().context.resources.configuration
            onConfigurationChanged(configuration)
        }
        super.activate()
    }

    override fun divaMonitoringEvents(serviceLocator: ServiceLocator?, divaApis: WatchTogetherApi) {
        addDisposable(
            serviceLocator?.uiService?.vrModeChanged
                ?.subscribe { checkState(serviceLocator, divaApis) })
        addDisposable(
            serviceLocator?.uiService?.playerSizeChange
                ?.subscribe { checkState(serviceLocator, divaApis) })
        addDisposable(
            serviceLocator?.let { locator ->
                locator.activityService?.onConfigurationChanged
                    ?.subscribe { newConfiguration ->
                        val isTablet = !DeviceUtils.isPhone(locator.activityService.activity)
                        // Only a phone in landscape counts: an active plugin drops back to
                        // AVAILABLE, and a tablet turning to landscape leaves the state as it is.
                        if (newConfiguration.orientation == ORIENTATION_LANDSCAPE && !isTablet) {
                            if (isActive) {
                                markAvailable()
                            }
                        }
                    }
            }
        )
        addDisposable(
            serviceLocator?.uiService?.tabletOverlayActiveChange
                ?.subscribe { overlayActivationState -> if (!overlayActivationState && isActive) markAvailable() })
    }

    override fun checkState(serviceLocator: ServiceLocator?, divaApis: WatchTogetherApi): AuthResult {
        val uiService = serviceLocator?.uiService
        val divaPlayerSize = uiService?.playerSize
        // The first matching case wins, so VR on with an embedded player gives "VR mode true"; a
        // null locator or uiService gives Success.
        val authResult = when {
            uiService?.vrMode == true                               -> AuthResult.Unauthorized("VR mode true")
            divaPlayerSize?.isEmbedded == true                      -> AuthResult.Unauthorized("Player Size is embedded")
            divaPlayerSize == PlayerSize.EMBEDDED_MULTIVIDEO        -> AuthResult.Unauthorized("Player Size is multivideo")
            divaPlayerSize == PlayerSize.MODALVIDEO                 -> AuthResult.Unauthorized("Player is in modal mode")
            else                                                    -> AuthResult.Success()
        }
        if (authResult is AuthResult.Unauthorized) {
            // The state is saved only while not yet disabled, so the state from before the first
            // refusal is kept: ACTIVE, then modal, then VR still leaves ACTIVE pending.
            if (!isDisabled) {
                setPendingState(state)
            }
            markDisabled()
            definition.lifecycleListener?.onError(PluginError(PluginErrorType.DISABLED_BY_DIVA, authResult.message))
        } else {
            // On success the saved state returns, e.g. ACTIVE after leaving modal mode; with
            // nothing pending, even DISABLED stays.
            applyPendingState()
        }
        return authResult
    }

    override val pluginId = pluginID

    override fun getDefinition(): MenuPanelDefinition = definition

    val isVisible
        get() = container?.visibility == VISIBLE

    override fun dispose() {
        disposed = true
        container = null
        super.dispose()
    }

    fun attachView() {
        val view: View = definition.launcherButton?.invoke(definition.attributes) ?: return

        val container = container
        // The first call wraps the view in a new PluginButtonView; later calls empty that same
        // container and swap its button, so a click listener already set on it stays.
        if (null == container) {
            this.container =
                PluginButtonView(view, this)
        } else {
            (container).removeAllViews()
            (container as PluginButtonView).button = view
        }

        // The button takes no clicks itself, so they reach the container, where setOnClickCallback
        // puts the listener.
        view.isClickable = false
        this.container?.addView(view)

        updateVisibility(view.context.resources.configuration)
    }

    // the button is only shown in landscape
    private fun updateVisibility(configuration: Configuration) {
        container?.let {
            it.visibility = if (configuration.orientation == ORIENTATION_LANDSCAPE) {
                VISIBLE
            } else {
                GONE
            }
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        updateVisibility(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    // subscribes a listener to clicks on the button
    fun setOnClickCallback(callback: () -> Unit) {
        // Does nothing before attachView or after dispose, since container is null then.
        container?.setOnClickListener {
            callback.invoke()
        }
    }

}
