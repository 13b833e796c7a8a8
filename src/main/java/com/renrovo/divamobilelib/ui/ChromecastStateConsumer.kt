/*
 * Builds a consumer of the cast connection state and two activation flags that decides whether the
 * settings container is shown.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divamobilelib.events.Tuple3
import com.renrovo.divamobilelib.services.ChromecastConnectionState
import com.renrovo.divamobilelib.utils.ServiceLocator

private fun ControlHeaderView.chromecastStateConsumer(modulesProvider: ServiceLocator): (Tuple3<ChromecastConnectionState, Boolean, Boolean>) -> Unit =
        { (connectionState, activeFromVdmsConfig, activeFromLivePoints) ->
            val connecting = connectionState == ChromecastConnectionState.CONNECTING || connectionState == ChromecastConnectionState.CONNECTED

            onSettingsContainerChanged(
                    visible = activeFromVdmsConfig
                            && !connecting
                            && activeFromLivePoints
                            && !modulesProvider.highlightsModule.isHighlightMode()
            )
        }
