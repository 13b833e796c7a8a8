/*
 * Decides whether a floating panel plugin may run, and checks again whenever a relevant player
 * signal changes. divaMonitoringEvents subscribes to VR mode, player size, configuration,
 * advertisement and DAI ad changes, and each of these calls checkState. On the first blocking
 * condition, checkState disables the plugin and reports an error. Otherwise it applies the pending
 * state.
 */
package com.renrovo.divamobilelib.plugin

import app.panel.FloatingPanelDefinition
import com.renrovo.divamobilelib.apis.WatchTogetherApi
import com.renrovo.divamobilelib.ui.PlayerMode
import com.renrovo.divamobilelib.utils.ServiceLocator
import plugin.PluginError
import result.AuthResult
import result.PluginErrorType

internal class FloatingPanelPlugin(
        pluginID: String,
        pluginType: PluginType,
        private val definition: FloatingPanelDefinition
) : StatefulPlugin(pluginID, pluginType, definition) {

    override fun getDefinition(): FloatingPanelDefinition = definition

    internal fun isStateAvailable(): Boolean {
        return state.isAvailable
    }

    override val isUsable get() = state.isAvailable || state.isActive

    override fun divaMonitoringEvents(serviceLocator: ServiceLocator?, divaApis: WatchTogetherApi) {
        val vrModeSubscription = serviceLocator?.uiService?.vrModeChanged?.subscribeRaw {
            checkState(serviceLocator, divaApis)
        }
        // Each subscription goes to addDisposable so that dispose can release it.
        addDisposable(vrModeSubscription)

        val playerSizeSubscription = serviceLocator?.uiService?.playerSizeChange?.subscribeRaw {
            checkState(serviceLocator, divaApis)
        }
        addDisposable(playerSizeSubscription)

        val configurationSubscription = serviceLocator?.activityService?.onConfigurationChanged?.subscribeRaw {
            checkState(serviceLocator, divaApis)
        }
        addDisposable(configurationSubscription)

        // The ad state is collected, not subscribed, so nothing is added to the disposables for
        // it.
        serviceLocator?.mobileAdvertisementModule?.advState?.collect {
            checkState(serviceLocator, divaApis)
        }

        val adSubscription = serviceLocator?.daiService?.adActiveChange?.subscribeRaw {
            checkState(serviceLocator, divaApis)
        }
        addDisposable(adSubscription)

        val overlaySubscription = serviceLocator?.uiService?.tabletOverlayActiveChange?.subscribeRaw {
            // When the tablet overlay turns off while the plugin is active, the plugin is marked
            // available again without running checkState.
            if (!it && isActive) {
                markAvailable()
            }
        }
        addDisposable(overlaySubscription)
    }

    override fun checkState(serviceLocator: ServiceLocator?, divaApis: WatchTogetherApi): AuthResult {
        // Conditions are checked in order and the first match sets the message; with VR mode on
        // and a DAI ad active, the error reads "VR mode true".
        val result = when {
            serviceLocator?.uiService?.vrMode == true -> AuthResult.Unauthorized("VR mode true")
            serviceLocator?.uiService?.playerSize?.isEmbedded() == true -> AuthResult.Unauthorized("Player Size is embedded")
            serviceLocator?.uiService?.playerSize == PlayerMode.EMBEDDED_MULTIVIDEO -> AuthResult.Unauthorized("Player Size is multivideo")
            serviceLocator?.uiService?.playerSize == PlayerMode.MODALVIDEO -> AuthResult.Unauthorized("Player is in modal mode")
            serviceLocator?.mobileAdvertisementModule?.isAdPhase() == true -> AuthResult.Unauthorized("Ad in progress")
            serviceLocator?.daiService?.adActive == true -> AuthResult.Unauthorized("DAI Ad in progress")
            else -> AuthResult.Success()
        }

        if (result is AuthResult.Unauthorized) {
            // The state is saved only on the first failure, so later failures keep the state from
            // before disabling for applyPendingState on the next success.
            if (!isDisabled) setPendingState(state)
            markDisabled()
            definition.lifecycleListener?.onError(PluginError(
                    PluginErrorType.DISABLED_BY_DIVA, result.message))
        } else {
            applyPendingState()
        }
        return result
    }

    override fun dispose() {
        super.dispose()
    }
}
